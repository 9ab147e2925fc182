/*
 * Event payload holding either a text message or a done flag; each constructor sets one and leaves
 * the other at its default.
 */
package com.zalderel.Taurus.EventBus;

public class EventBusMag {

	private boolean isdone=false;
	private String Mag="null";
	
	public EventBusMag(String mag){
		this.Mag=mag;
		
	}
	
	public EventBusMag(boolean msg){
		this.isdone=msg;
	}
	
	public boolean getmsg(){
	
		
		return isdone;
	}
	
	public String getinformation(){
		
		return Mag;
		
	}

}
