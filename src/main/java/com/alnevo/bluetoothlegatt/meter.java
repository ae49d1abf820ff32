/*
 * Holds the last known readings for one device keyed by an address string, and turns them into
 * text for a list row. Setters store raw values. Most getters return those values as strings, and
 * getTip maps the stored byte onto three labels that can be replaced. Each setOther call also
 * bumps a message counter, so the count reflects how many times that field was written.
 */
package com.alnevo.bluetoothlegatt;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class meter implements Serializable{
	/**
	 * Kept fixed so the serialized form stays compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 197503054384837475L;
    private String address;
    private String displaytipstateon;
    private String displaytipstateoff;
    private String displaytipstateuk;
    private byte tip;
    private int ton;
    private String time;
    private String other;
    private Date  mdatetime;
    private int msgcount;
    private int rssi;
    private int version;
    private int rxfreq;
    private int batv;
    private int waittime;
    private int pinstatus;
    private String logintime;
    
    
    public meter() {
    	displaytipstateon ="on";
    	displaytipstateoff = "off";
    	displaytipstateuk = "uk";
    	address = "CC00CC00";
    	tip = 0;
    	time = "190311000000";
    	other = "";
    	ton = 0;
    	msgcount = 0;
    }
    /**
     * Sets the same tip labels as the no-argument constructor, so getTip returns "uk" until setTip
     * stores 1 or 2.
     */
    public meter(String valaddress){
    	displaytipstateon ="on";
    	displaytipstateoff = "off";
    	displaytipstateuk = "uk";
    	address = valaddress;
    	tip = 0;
    	time = "190311000000";
    	other = "";
    	ton = 0;
    	msgcount = 0;
    }
    /**
     * Leaves the tip labels null and the numbers at zero, so call setTipStateString before relying
     * on getTip.
     */
    public meter(String valaddress,byte valtip,String valtime,String valother){
    	address = valaddress;
    	tip = valtip;
    	time = valtime;
    	other = valother;
    }

    public String getAddress() {
        return address;
    }
    // Last 8 characters of the address
    public String getLoraAddress() {
    	// For example, the 12-character address "ABCDEF123456" yields "EF123456", taken from index
    	// 4. An address of 8 characters or fewer is returned unchanged.
    	if(address.length() > 8)
             return address.substring( address.length() - 8 );
    	else
    		return address;
    }
    public void setAddress(String valaddress){
    	address = valaddress;
    }
    public void setTipStateString(String on,String off,String uk){
    	displaytipstateoff = off;
    	displaytipstateon = on;
    	displaytipstateuk = uk;
    }
    public String getTip() {
        // Only 1 and 2 have their own labels. The default 0, and any other byte, falls through to
        // the third label.
        if( tip == 2 ){
            return displaytipstateoff;
        }else if( tip == 1 ){
            return displaytipstateon;
        }
        return displaytipstateuk;
    }
    // 2 (off) -> 0, 1 (on) -> 2, anything else -> 1
    public int getuploadTip(){
    	if( tip == 2 ){
    	    return 0;
    	}else  if( tip == 1 ){
    	    return 2;
    	}
    	return 1;
    }
    public void setTip(byte value){
    	tip = value;
    }
    public String getTon() {
        return String.valueOf(ton);
    }
    public void setTon(int value){
    	ton = value;
    }
    public String getTime(){
        return time;
    }
    public void setTime(String value){
    	time = value;
    }
    public String getDateTime(){
    	// Builds a new formatter on each call, and needs setDateTime to have stored a non-null
    	// Date first, since format cannot take null.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return formatter.format(mdatetime);
    }
    public void setDateTime(Date value){
    	mdatetime = value;
    }
    public String getOther(){
        return other;
    }
    public void setOther(String valother){
    	other = valother;
    	// Counts every write, including repeated or empty values, and getMsgCount reports this
    	// total.
    	msgcount++;
    }
    public void setRssi(int value){
    	rssi = value;
    }
    public String getRssi(){
    	// Shown negated: a stored 70 reads as "-70", and a stored -70 reads as "70".
    	return String.valueOf(-rssi);
    }
    public void setRxFreq(int value){
    	rxfreq = value;
    }
    public String getRxFreq(){
    	return String.valueOf(rxfreq);
    }
    public void setVersion(int value){
    	version = value;
    }
    public String getVersion(){
    	return String.valueOf(version);
    }
    public void setBatv(int value){
    	batv = value;
    }
    public String getBatv(){
    	return String.valueOf(batv);
    }
    public void setWaitTime(int value){
    	waittime = value;
    }
    public String getWaitTime(){
    	return String.valueOf(waittime);
    }
    public void setPinStatus(int value){
    	pinstatus = value;
    }
    public String getPinStatus(){
    	return String.valueOf(pinstatus);
    }
    public void setLoginTime(String value){
    	logintime = value;
    }
    public String getLoginTime(){
    	return logintime;
    }
    public String getMsgCount(){
    	return  String.valueOf(msgcount);
    }
}
