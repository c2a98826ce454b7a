package galmevel.ishipinsdk.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import galmevel.base.NewChannel;

class IShipinViewController$5
        implements DialogInterface.OnClickListener
{

    private NewChannel channel;
    private IShipinViewController controller;
    private Intent intent;

    public void onClick(DialogInterface dialog, int which)
    {
        if(intent != null)
        {
            intent.putExtra("channel", channel);
            controller.activity.startActivity(intent);
            dialog.dismiss();
        }
    }
}
