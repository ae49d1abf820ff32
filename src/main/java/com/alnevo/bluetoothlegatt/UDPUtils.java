/*
 * Process-wide UDP helper: the instance from getInstance holds the server address, the local port
 * and one shared socket. setparams must run first. It binds a new socket to the local port with a
 * 5-second receive timeout and sets the static mkeepRunning flag. StartListen then receives on a
 * background thread while that flag is true and posts each datagram as hex to the handler from
 * setHintHandle with what=7. The send methods transmit bytes to the server on new threads and post
 * what=8 when a send succeeds. The static connectivity checks use only the Context passed in.
 */
package com.alnevo.bluetoothlegatt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPUtils {
	private String SERVER_IP;
	private int SERVER_PORT;
	private int LOCAL_PORT=6666;
	/**
	 * Held only for setMessage and getMessage; no method here sends it.
	 */
	private String message = "udp test";
	public static final String TAG = "UDP";
    private Handler mHandler; 
	private static UDPUtils singleUdp = null;
	/**
	 * Static and volatile so the listen thread sees writes from other threads. Clearing it ends
	 * the loop once the current receive returns, which takes at most about the 5-second timeout.
	 */
	public static volatile boolean mkeepRunning=false;
    public final static String ACTION_UDPDATA_AVAILABLE =
            "com.example.bluetooth.le.ACTION_UDPDATA_AVAILABLE";
    public final static String UDP_DATA =
            "com.example.bluetooth.udp.UDP_DATA";
    /**
     * Replaced by each setparams call and shared by the listen loop and sendControData.
     */
    private  DatagramSocket mSocket=null;

    private UDPUtils() {
    	
    }
    
	// 单例模式,取得UDP对象
	public static synchronized UDPUtils getInstance() {
		if (singleUdp == null) {
			singleUdp = new UDPUtils();
		}
		return singleUdp;
	}   
	
	//判断网络 是否连接
    public static boolean isNetworkConnected(final Context context) {
        if (context != null) {
            final ConnectivityManager mConnectivityManager = (ConnectivityManager) 
            		context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when there is no active network, and the check below
            // turns that into false.
            final NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

	//判断WiFi 是否连接
    public static boolean isWifiConnected(final Context context) {
        if (context != null) {
            final ConnectivityManager mConnectivityManager = (ConnectivityManager) 
            		context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo mWiFiNetworkInfo = 
            		mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }
    
	//判断 GPRS 是否连接
    public static boolean isMobileConnected(final Context context) {
       if (context != null) {
            final ConnectivityManager mConnectivityManager = (ConnectivityManager) 
            		context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo mMobileNetworkInfo = 
            		mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isConnected();
            }
        }
       return false;
	}
	
	/**
	 * 获取当前网络类型
	 * 无可用网络时返回-1，否则返回ConnectivityManager的网络类型
	 */
	public static int getConnectedType(final Context context) {
	    if (context != null) {
	        final ConnectivityManager mConnectivityManager = (ConnectivityManager) 
	        		context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        final NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	        // A network that is present but not available also gives -1, the same as having no
	        // network.
	        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
	            return mNetworkInfo.getType();
	        }
	    }
	    return -1;
	}
	
	/**
	 * Replaces the address, the ports and the socket in one call. A SocketException is only
	 * printed, and the method still goes on to set the keep-running flag.
	 */
	public void setparams(String Server_IP,int Server_Port, int Local_Port,boolean valupload){
		SERVER_IP=Server_IP;
		SERVER_PORT=Server_Port;
		LOCAL_PORT=Local_Port;
        // The old socket is closed first. A listen thread still blocked on it may keep its port
        // bound a moment longer, so the new socket allows reusing the address.
        if( mSocket != null ) {  
        	mSocket.close();  
        }
        try {
		mSocket = new DatagramSocket(null);
		mSocket.setReuseAddress(true);
		mSocket.bind(new InetSocketAddress(LOCAL_PORT));
	    mSocket.setSoTimeout(5000);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// Passing false stops a running listen loop; passing true lets a later StartListen keep
		// looping.
		if(mkeepRunning!=valupload)
			mkeepRunning=valupload;
		
	}
	
    public void setMessage(String valmessage) {
        this.message = valmessage;
    }
    public String getMessage() {
        return this.message;
    }
    public void setKeepRunning(boolean valkeepRunning) {
        this.mkeepRunning = valkeepRunning;
    }
    public boolean getKeepRunning() {
        return this.mkeepRunning;
    }
    
    public void setHintHandle(Handler value){
    	mHandler=value;
    	
    }
	
    /**
     * Each call starts a separate thread running the loop below, independent of any loop already
     * running.
     */
    public void StartListen() {
    	 Thread udprecvThread = new Thread() {
    		 public void run() {
    			 // mSocket is checked only once at thread start, so calling this before setparams
    			 // ends the thread at once.
    			 if( mSocket == null ) {    
    				 return;
    			 }    
    			 // Incoming bytes land in this 1024-byte buffer; longer datagrams are truncated to
    			 // it.
    			 byte[] data = new byte[1024]; // 接收到的数据存在这个字节数组里 
    			 DatagramPacket packet = new DatagramPacket(data, data.length);
    			 String receive;
    			 while (mkeepRunning) {
    				 try {  
    					 Log.e(TAG,"btrecvstart");
    					 // mSocket is read on every pass, so after setparams swaps sockets the
    					 // loop carries on with the new one. Closing the old socket makes the
    					 // pending receive throw, and timeouts throw too; the empty catch absorbs
    					 // both and the loop rechecks mkeepRunning.
    					 mSocket.receive(packet); 
    					 // 取出字节数组里的有效部分，并转换成字符串，打印 
    					 if(packet.getLength()>0){
    	        				// Only the first getLength() bytes go to HexUtil, so leftover
    	        				// bytes from an earlier, longer datagram in the reused buffer are
    	        				// left out.
    	        				receive = HexUtil.encodeHexStrByLength(packet.getData(),packet.getLength());
    						   Log.e(TAG,"received content:"+receive);
    						   Message msg = mHandler.obtainMessage();  			
    						   msg.what =7;  
    						   msg.obj = receive;
    						   mHandler.sendMessage(msg);  
    					 }
    				 } catch (Exception e) {
    			}
    		}  
    	}
    };
 	    udprecvThread.start();  		   
    }
    
    /**
     * Encodes the text as UTF-8 and sends it through the shared socket, reporting to the handler
     * set by setHintHandle.
     */
    public void sendControInfo(String message){
    	try {
    		sendControData(message.getBytes("utf-8"),mHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	 
    }
    //在新线程中用临时套接字发送UDP
    public void sendControData2(byte[] valarydata) {
    	if( mSocket == null ) {    
			 return;
		 }   
    	// The copy is taken before the thread starts, so later changes to the caller's array and
    	// later calls do not change what this call sends.
    	final byte[] senddata=valarydata.clone();
	    	Runnable runnable = new Runnable() {  
	            public void run() {
	            	DatagramSocket sendSocket=null;
	            	try {
			    	 // Sends from a new socket on a system-chosen port, not from LOCAL_PORT, and
			    	 // closes it afterwards. mSocket is checked only as a sign that setparams ran.
			    	 sendSocket=new  DatagramSocket();
			    	 // The lookup runs on the worker thread, so a host name or a numeric address
			    	 // both work. If the lookup fails, only a trace is printed and no what=8
			    	 // message is posted.
			    	 InetAddress sendTo = InetAddress.getByName(SERVER_IP);
			    	 DatagramPacket sendPacket = new DatagramPacket(senddata,
			    			 senddata.length, sendTo, SERVER_PORT);
			    	 sendSocket.send(sendPacket);
			    	 // what=8 is posted only after send returns without throwing.
			    	 if( mHandler != null) {        
			    		 	Message msg = mHandler.obtainMessage();     
			    		 	msg.what =8;
			    		 	msg.obj= "sending,waiting" ; 
							mHandler.sendMessage(msg);

						 }
			     }catch (SocketException e) {
							e.printStackTrace();
					 } catch (UnknownHostException e) {
							e.printStackTrace();
					 }catch (IOException e) {
							e.printStackTrace();
					 } finally {
						if( sendSocket != null ) {
							sendSocket.close();
						}
					 }
	            }             
	        };
    		Thread thread = new Thread(runnable);    
    		thread.start();   		
    }
    
    //异步发送UDP，在发送空间显示发送信息
    public void sendControData(byte[] valarydata,Handler valHandler) {
    	// This method sends through mSocket itself, so the datagram's source port is LOCAL_PORT,
    	// the same port the listen loop receives on.
    	if( mSocket != null ) {    
    	 new Thread(){ 
    	        private  byte[] sendBuf; 
    	         
    	        @Override  
    	        public void run() {  
    	        	// The copy is made inside the thread after it starts, so changes the caller
    	        	// makes to valarydata right after the call can still alter what is sent.
    	        	sendBuf=valarydata.clone();
    	        	try {
    	        		 // SERVER_IP and SERVER_PORT are read when the thread runs, so a setparams
    	        		 // call in between redirects this send.
    	        		 InetAddress sendTo = InetAddress.getByName(SERVER_IP);
    					 DatagramPacket sendPacket = new DatagramPacket(sendBuf ,
    					 sendBuf.length, sendTo, SERVER_PORT);
    					 mSocket.send(sendPacket);
    					 if( valHandler!=null ) {   
    						Message msg = valHandler.obtainMessage();     
    					 	msg.what =8;
    					 	msg.obj= "sending,waiting" ; 
							valHandler.sendMessage(msg);
					 }
    	        	} catch (SocketException e) {
							e.printStackTrace();
					 } catch (UnknownHostException e) {
							e.printStackTrace();
					 }catch (IOException e) {
							e.printStackTrace();
					}
    	        }  
    	    }.start();
    	}
     }
}
