/*
 * Builds content-retrieval requests from the configured request URLs and the saved language code.
 * Each request is posted through ContentRetreiverDispatcher, tagged with this class's simple name.
 * Both methods do nothing when the URL list is null or empty.
 */
package galmevel.ishipinsdk.fragments;

import android.app.Activity;

import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;
import galmevel.ishipinsdk.GalmevelConfig;

import java.util.ArrayList;

public class IShipinRetrieveLinkController {
    private static final String tag = IShipinRetrieveLinkController.class.getSimpleName();
    private IShipinLanguageController languageController;

    public IShipinRetrieveLinkController(Activity activity) {
        this.languageController = new IShipinLanguageController(activity);
    }

    public void retrieveLinkHomePage() {
        ArrayList urls = GalmevelConfig.getRequestUrls();
        if (!(urls == null || urls.size() == 0)) {
            ContentRetreiverEntity entity = new ContentRetreiverEntity();
            entity.setRequestUrls(urls);
            // The language is read on each call, so a code saved through IShipinLanguageController
            // applies to the next request.
            entity.setLanguageType(this.languageController.getLanguageType());
            ContentRetreiverDispatcher.getInstance().postUrlRequestEvent(entity, tag);
        }
    }

    public void retrieveLinkWithCategoryType(String category) {
        ArrayList urls = GalmevelConfig.getRequestUrls();
        if (!(urls == null || urls.size() == 0)) {
            ContentRetreiverEntity entity = new ContentRetreiverEntity();
            entity.setRequestUrls(urls);
            // Differs from the home-page request only by the link type, which carries the category
            // string as given.
            entity.setLinkType(category);
            entity.setLanguageType(this.languageController.getLanguageType());
            ContentRetreiverDispatcher.getInstance().postUrlRequestEvent(entity, tag);
        }
    }
}
