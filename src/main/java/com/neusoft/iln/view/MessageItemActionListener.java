/*
 * Dialog actions for one message in the content list: index picks the MsgListResponse in
 * contentItems and position picks an entry in its data list. Confirm opens that entry's link in
 * WebAct; cancel deletes the entry and, when flag is set, the whole message, then refreshes or
 * empties the list.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.view.View;

import com.neusoft.iln.dialog.MessageListener;
import com.neusoft.iln.database.MessageContentDao;
import com.neusoft.iln.database.MessageDao;
import com.neusoft.iln.http.model.MsgContentItem;
import com.neusoft.iln.http.model.MsgListResponse;

class MessageItemActionListener implements MessageListener {
    final MessageCenterContentAct activity;
    final int index;
    final int position;
    /**
     * When true, cancel also removes the whole message at index from the database and from
     * contentItems.
     */
    final boolean flag;

    MessageItemActionListener(MessageCenterContentAct activity, int index, int position, boolean flag) {
        this.activity = activity;
        this.index = index;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public void onConfirm() {
        MsgListResponse response = (MsgListResponse) activity.contentItems.get(index);
        // The empty branches skip the action when there is no data list, its first entry is null,
        // or that entry has no link.
        if (response.getDataList() == null || response.getDataList().size() <= 0) {} else {
            if (response.getDataList().get(0) == null) {} else {
                if (((MsgContentItem) response.getDataList().get(0)).getGotoUrl() == null) {} else {
                    Intent intent = new Intent(activity, WebAct.class);
                    intent.putExtra("currUrl", ((MsgContentItem) response.getDataList().get(position)).getGotoUrl());
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onCancel() {
        MsgListResponse response = (MsgListResponse) activity.contentItems.get(index);
        if (response.getDataList() == null || response.getDataList().size() <= 0) {} else {
            if (response.getDataList().get(0) == null) {} else {
                if (((MsgContentItem) response.getDataList().get(0)).getContentId() == null || ((MsgContentItem) response.getDataList().get(0)).getContentId().equals("")) {} else {
                    // The entry is deleted from the database before it is removed from the
                    // in-memory list, while position still refers to it.
                    new MessageContentDao(activity).deleteContentItem(((MsgContentItem) response.getDataList().get(position)).getContentId());
                    ((MsgListResponse) activity.contentItems.get(index)).getDataList().remove(position);
                }
            }
        }
        if (flag) {
            // The message id is read before contentItems.remove(index), since index no longer
            // points at that message afterwards.
            new MessageDao(activity).deleteMessage(((MsgListResponse) activity.contentItems.get(index)).getMsgId());
            activity.contentItems.remove(index);
        }
        // An empty list swaps the list view for the empty view; otherwise the adapter is given the
        // list again and redraws.
        if (activity.contentItems == null || activity.contentItems.size() <= 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.messageListView.setVisibility(View.INVISIBLE);
        } else {
            activity.messageAdapter.setMessages(activity.contentItems);
            activity.messageAdapter.notifyDataSetChanged();
        }
    }
}
