package galmevel.ishipinsdk.fragments;

import android.content.DialogInterface;

class IShipinViewController$6
        implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
