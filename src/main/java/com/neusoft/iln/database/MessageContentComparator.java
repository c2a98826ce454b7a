/*
 * Sorts MsgContentItem objects in ascending order of their position string read as an int.
 */
package com.neusoft.iln.database;

import com.neusoft.iln.http.model.MsgContentItem;

import java.util.Comparator;

/**
 * Orders message content items by their numeric position.
 */
class MessageContentComparator implements Comparator {
    final MessageContentDao dao;

    MessageContentComparator(MessageContentDao messagecontentdao)
    {
        dao = messagecontentdao;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        MsgContentItem msgcontentitem = (MsgContentItem)obj;
        MsgContentItem msgcontentitem1 = (MsgContentItem)obj1;
        // Numeric, not text, comparison: "9" sorts before "10"; a null or non-numeric position
        // throws NumberFormatException.
        int i = Integer.valueOf(msgcontentitem.getPosition()).intValue();
        int j = Integer.valueOf(msgcontentitem1.getPosition()).intValue();
        if(i < j)
            return -1;
        // Equal positions give 0, so Collections.sort keeps their original relative order.
        return i != j && i > j ? 1 : 0;
    }
}
