/*
 * Renders downloaded items for the multi-choice base adapter, showing each resource's name,
 * formatted file length, logo image and a selection checkbox. The constructor sets a default
 * bitmap on the shared ImageDiskCacheManager. getView() binds the entity at a position, wires its
 * checkbox to setItemChecked(), and lets updateCheckBox() set the checkbox's visibility and state.
 */
package galmevel.ishipinsdk.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.base.util.ResIdRetriever;
import galmevel.entity.DownloaderEntity;
import galmevel.filemanager.FileSizeUtil;
import galmevel.volley.ImageDiskCacheManager;

public class DownloadedAdapter extends AbstractMultipleChoiceAdapter {
    // 图片加载
    private ImageDiskCacheManager imageLoader;
    // id获取
    private ResIdRetriever resIdRetriever;
    public DownloadedAdapter(Context context) {
        super(context);
        imageLoader = ImageDiskCacheManager.getInstance(context);
        resIdRetriever = ResIdRetriever.getInstance(context);
        Bitmap defaultBmp = BitmapFactory.decodeResource(context.getResources(),
                resIdRetriever.execute("drawable", "galmevel_normal_img"));
        imageLoader.setNormalImage(defaultBmp);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up by resource name through ResIdRetriever only when a row is inflated;
        // recycled rows reuse the holder from the view tag.
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(
                    resIdRetriever.execute("layout","galmevel_item_downloaded"),
                    parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(resIdRetriever.execute("id", "galmevel_cb_select"));
            holder.image = (ImageView) convertView
                    .findViewById(resIdRetriever.execute("id", "galmevel_image"));
            holder.nameView = (TextView) convertView
                    .findViewById(resIdRetriever.execute("id", "galmevel_tv_name"));
            holder.sizeView = (TextView) convertView
                    .findViewById(resIdRetriever.execute("id", "galmevel_tv_size"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.entity = (DownloaderEntity)getData().get(position);
        holder.nameView.setText(holder.entity.getResItem().getName());
        String size = FileSizeUtil.getInstance().formatFileSize(holder.entity.getFileLength());
        holder.sizeView.setText(size);
        final ViewHolder finalHolder = holder;
        // The listener is replaced before updateCheckBox() runs. When setChecked() there changes
        // the state, it calls setItemChecked() for this position with autoToggled true, so the
        // state is recorded without a second toggle.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                setItemChecked(position, finalHolder.checkBox, true);
            }
        });
        updateCheckBox(holder.checkBox, position);
        String url = holder.entity.getResItem().getLogoUrl();
        // With a null logo URL the image view keeps whatever it last showed.
        if (url != null) {
            imageLoader.readImage(holder.entity.getResItem().getId(), url,holder.image);
        }
        return convertView;
    }
    
    /**
     * entity is kept on the holder so the fragment's click handler can read a row's data from the
     * view tag.
     */
    static class ViewHolder {
        CheckBox checkBox;
        ImageView image;
        TextView nameView;
        TextView sizeView;
        DownloaderEntity entity;
    }
}
