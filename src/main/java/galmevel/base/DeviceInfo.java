/*
 * Gathers display size, build strings, a telephony device id and a persisted random identifier
 * into one process-wide instance, which the first getInstance call builds. CPU type and maximum
 * frequency come from running cat on kernel files through runCommand. The results are cached in
 * the "device_info" shared preferences under "cpu_info" and "cpu_freq". The constructor starts
 * that probe on a CpuInfoThread, while getCPU and getCPUFreq run it on the caller's thread when
 * the cached value is absent. The uuid lives in the same preferences file, so it stays the same
 * across process restarts.
 */
package galmevel.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo
{
	public static final String TAG = "DeviceInfo";
	public static final boolean DEBUG = true;
	
	/**
	 * Set once by getInstance; every later call returns this object and ignores the context it is
	 * given.
	 */
	private static DeviceInfo instance;				
	
    public int width;
    public int height;
    public String devicePlatform = "android";          
    public String deviceManufacturer;               
    public String deviceOSVersion;   
    public String deviceModel;                        
    public String imei;
	public String uuId; 

    public String deviceResolution; 
    
    public static final String  DEVICERESLEVEL_HIGH = "3"  ;
    public static final String  DEVICERESLEVEL_MEDIUM = "2";
    public static final String  DEVICERESLEVEL_LOW = "1"   ;
    public String deviceResLevel; 
    
    public String cpu;
	public int cpuFreq;
    
    /**
     * Throws NullPointerException for a null context, before any service lookup.
     */
    private DeviceInfo(Context ctx) {
    	if (ctx == null) throw new NullPointerException();
    	
    	WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    	
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        
        float density = displayMetrics.density;
        int densityDpi = displayMetrics.densityDpi;
        // Height comes first, so a display 480 wide and 800 high gives "800x480".
        deviceResolution = height + "x" + width;  
        
        Log.i(TAG, "density="+density);
        Log.i(TAG, "densityDpi="+densityDpi);
        Log.i(TAG, "DeviceResolution="+deviceResolution);
        
        // The product is compared with 153600: 320x480 reaches it and is HIGH, while 240x320
        // (76800) is MEDIUM; LOW is never chosen here.
        if (width * height >= 480 * 320) {
            deviceResLevel = DEVICERESLEVEL_HIGH;
        } else  {
            deviceResLevel = DEVICERESLEVEL_MEDIUM;
        } 
        


        this.width = width;
        this.height = height;
        this.deviceManufacturer = Build.MANUFACTURER;                
        this.deviceOSVersion = Build.VERSION.RELEASE;
        this.deviceModel = Build.MODEL;      
        
        TelephonyManager telManager = (TelephonyManager) ctx.getSystemService( Context.TELEPHONY_SERVICE );       
        // Without a telephony service, imei is "0".
        if (telManager != null) 
        {  
        	this.imei = telManager.getDeviceId();                   //IMEI是一个独特的15位的编号，惟一标识一个GSM网络中的移动电话
        } 
        else 
        {  
            this.imei = "0";                  
        }  
        this.uuId = getUUID(ctx);
        
        // The probe runs in the background, so right after construction the "cpu_info" and
        // "cpu_freq" preferences may still be empty.
        new CpuInfoThread(this, ctx).start();
    }    
    
    public static DeviceInfo getInstance(Context ctx) {
    	if(instance == null) {  
            synchronized (DeviceInfo.class) {  
            	if(instance == null) {  
            		instance = new DeviceInfo(ctx);  
                    }  
                }  
            }             
            return instance;  
        }  
    
    
    /**
     * Returns the stored "uuid". If none is stored, it hashes the current milliseconds followed by
     * a random number from 0 to 999 into a name-based UUID. It commits that UUID so later calls
     * return the same value.
     */
    public static String getUUID(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences("device_info", Context.MODE_PRIVATE);
		String uuId = sharedPref.getString("uuid", null);

		if (uuId == null) {
			StringBuffer sb = new StringBuffer();
			Random rnd = new Random();
			int num = rnd.nextInt(1000);
			long millis = System.currentTimeMillis();
			sb.append(millis).append(num);

			try {
				UUID uuid = UUID.nameUUIDFromBytes(sb.toString().getBytes("UTF-8"));
				uuId = uuid.toString();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			SharedPreferences.Editor sharedPref_editor = ctx.getSharedPreferences("device_info",
					Context.MODE_PRIVATE).edit();
			sharedPref_editor.putString("uuid", uuId);
			sharedPref_editor.commit();
		}
		return uuId;
	}
    
    /**
     * On a cache miss, runs the full probe synchronously on the caller's thread and then rereads
     * the preference. The result can still be null only if nothing was written.
     */
    public static String getCPU(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences("device_info", Context.MODE_PRIVATE);		
		String _cpu = sharedPref.getString("cpu_info", null);   
		if(DEBUG) Log.i(TAG, "getCPU. cpu is " + _cpu);
		
		if (_cpu == null) {
			DeviceInfo.initCpuInfo(ctx);
		}
		
		return sharedPref.getString("cpu_info", null); 
	}
    
    /**
     * -1 marks "not cached". It is also returned when the probe could not parse a frequency,
     * because nothing is stored in that case.
     */
    public static int getCPUFreq(Context ctx) {
		SharedPreferences sharedPref = ctx.getSharedPreferences("device_info", Context.MODE_PRIVATE);	
		int _cpuFreq = sharedPref.getInt("cpu_freq", -1);  
		if(DEBUG) Log.i(TAG, "getCPUFreq. cpuFreq is " + _cpuFreq);
		
		if (_cpuFreq < 0) {
			DeviceInfo.initCpuInfo(ctx);
		}
		
		return sharedPref.getInt("cpu_freq", -1);
	}
    
    /**
     * 检测CPU类型和最高频率并保存到SharedPreferences。CPU类型：
     * armv5
     * armv6
     * armv6_vfp
     * armv7_vfp
     * armv7_vfpv3
     * armv7_neon
     * mips
     * */
    static void initCpuInfo( Context ctx ) 
    { 
    	// Each half is skipped when its preference is already cached, so repeated calls from the
    	// thread and the getters do not rerun the commands.
    	if(DEBUG) Log.i(TAG, "initCPUInfo. ");
    	SharedPreferences sharedPref = ctx.getSharedPreferences("device_info", Context.MODE_PRIVATE);	
    	String _cpu =  sharedPref.getString("cpu_info", "UnknownCPU"); 
    	if(DEBUG) Log.i(TAG, "cpu info from sp : " + _cpu);
    	
    	// "UnknownCPU" is only the lookup default, so matching it means no CPU type has been
    	// stored yet.
    	if(_cpu.equalsIgnoreCase("UnknownCPU")){

	        String[] strCPU = {"/system/bin/cat", "/proc/cpuinfo"}; 
	        String cpustr = "armv5"; //default
	        
	        try {
	        	String buffer = runCommand(strCPU, "/system/bin").toString();
				// The checks are case-sensitive substring tests, and their order matters: "vfp" is
				// contained in "vfpv3", so vfpv3 must be tested first. An ARMv7 dump with none of
				// these flags keeps the "armv5" default.
				if(buffer.contains("ARMv7")){
					if( buffer.contains("neon"))        
		                 cpustr = "armv7_neon";
		            else if(buffer.contains("vfpv3"))
		                 cpustr = "armv7_vfpv3";
		            else if(buffer.contains("vfp"))
		                 cpustr = "armv7_vfp"; 
				}else if(buffer.contains("ARMv6")){
					if(buffer.contains("vfp"))
						cpustr = "armv6_vfp";
					else
						cpustr = "armv6";
				}else if(buffer.contains("mips")){
					cpustr = "mips";
				}
	        } catch (IOException ex) { 
	        	ex.printStackTrace();
	        }catch (Exception e) {
	        	e.printStackTrace();
	        } 
	        
	        // Written even after an exception, so a failed read caches "armv5" and the probe is
	        // not retried.
	        sharedPref.edit().putString("cpu_info", cpustr).commit();
    	}
        
        ///////cpu freq///////////////
    	int _cpuFreq = sharedPref.getInt("cpu_freq", -1); 
    	if(DEBUG) Log.i(TAG, "cpu freq from sp : "+_cpuFreq);
    	
    	// cpuinfo_max_freq is the cpufreq maximum of core 0, in kHz.
    	if(_cpuFreq < 0){
	        String[] cmd = {"/system/bin/cat",
	                "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
	        
	        String buffer = "";
	        try {
	        	buffer = runCommand(cmd, "/system/bin");
	        	// trim removes the line break and the zero characters left after a short read,
	        	// since runCommand converts the whole 1024-byte buffer each time.
	        	buffer = buffer.trim();
	        } catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	        // Empty or non-numeric output makes parseInt throw, so nothing is stored and the next
	        // call tries again.
	        try {
				int freq = Integer.parseInt(buffer);
				sharedPref.edit().putInt("cpu_freq", freq).commit();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
    	}
   } 
    
	/**
	 * Starts the command in the given directory and reads its output until end of stream. It then
	 * waits for the process and destroys it. Exceptions while starting or reading are printed, and
	 * whatever text was gathered is returned, possibly empty.
	 */
	private static String runCommand(String[] command, String directory) throws IOException, InterruptedException {
    	InputStream in = null;
    	StringBuilder buffer = new StringBuilder();
    	Process pro = null;
    	
		try {
			ProcessBuilder builder = new ProcessBuilder(command);
			
			if (!(directory == null)) {
			    builder.directory(new File(directory));
			}
			
			// Error output is merged into the result, so a failing cat yields error text rather
			// than an empty string.
			builder.redirectErrorStream(true);
			pro = builder.start();
			
			in = pro.getInputStream();
			byte[] tmp = new byte[1024];
			while(in.read(tmp)!=-1){
				String str = new String(tmp, "UTF-8");
				buffer.append(str);
			}    	     
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(in!=null){
				byte[] tmp = new byte[1024];
				while(in.read(tmp)!=-1){
					String str = new String(tmp, "UTF-8");
					buffer.append(str);
				}
				in.close();
			}
			if(pro!= null){
				// Waiting only after the stream is drained keeps a full output pipe from stalling
				// the child.
				pro.waitFor();
				pro.destroy();
			}
		}
		return buffer.toString();
    }
}
