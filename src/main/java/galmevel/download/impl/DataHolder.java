/*
 * Mutable carrier pairing a channel with downloaded bytes. The channel is fixed at construction,
 * while the data stays null until set.
 */
package galmevel.download.impl;

import galmevel.base.NewChannel;

public class DataHolder{
	
    private NewChannel channel;
    private byte[] data;

    public DataHolder(NewChannel channel){
    	this.channel = channel;
    }
    
    public NewChannel getChannel() {
		return channel;
	}

	public byte[] getData() {
		return data;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}

}
