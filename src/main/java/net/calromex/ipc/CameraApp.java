package net.calromex.ipc;

import com.britera.objc.NSNotification;
import com.calromex.ipca.IpCamera;

import java.io.InputStream;
import java.util.List;
import java.util.Queue;

/**
 * Keeps the full camera list, four queues that group cameras by connection, alarm and temporary
 * state, and the config file name.
 */
public class CameraApp {
    
    /**
     * camera_list is a List and the groups are Queues. Nothing in these types stops one camera
     * from appearing in camera_list and in several queues at once.
     */
    List<IpCamera>   camera_list;
    //已连接摄像机列表
    Queue<IpCamera>  camera_online_list;
    //仍未连接上的摄像机列表
    Queue<IpCamera>  camera_offline_list;
    //有警报的摄像机列表
    Queue<IpCamera>  camera_alarm_list;
    //临时列表
    Queue<IpCamera>  camera_temp_list;
    /**
     * Listeners must match the string values "AppCameraStatusChanged" and "AppCameraAddOrDelete",
     * not the Java field names, which differ from them. Both are package-private compile-time
     * constants, so only classes in net.calromex.ipc can name them, and a changed value reaches
     * those classes only when they are rebuilt.
     */
    final static String IpCameraStatusChanged = "AppCameraStatusChanged";
    final static String IpCameraAddOrDelete = "AppCameraAddOrDelete";
    
    /**
     * Starts null, as any object field does until it is assigned.
     */
    String strConfigFileName;

    public CameraApp() {
        throw new Error("Unresolved compilation problems: \n\tThe type java.io.InputStream cannot be resolved. It is indirectly referenced from required .class files\n\tThe import java.io.FileInputStream cannot be resolved\n\tThe import java.io.FileNotFoundException cannot be resolved\n\tThe import java.io.FileOutputStream cannot be resolved\n\tThe import java.io.IOException cannot be resolved\n\tThe import java.io.InputStream cannot be resolved\n\tThe import java.io.OutputStreamWriter cannot be resolved\n\tThe import java.io.StringWriter cannot be resolved\n\tThe import java.util.ArrayList cannot be resolved\n\tThe import java.util.Iterator cannot be resolved\n\tThe import java.util.List cannot be resolved\n\tThe import java.util.Queue cannot be resolved\n\tThe import java.util.concurrent cannot be resolved\n\tThe import javax.xml cannot be resolved\n\tThe import javax.xml cannot be resolved\n\tThe import org cannot be resolved\n\tThe import android.app cannot be resolved\n\tThe import android.util cannot be resolved\n\tApplication cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tList cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tConcurrentLinkedQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tConcurrentLinkedQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tConcurrentLinkedQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tConcurrentLinkedQueue cannot be resolved to a type\n\tString cannot be resolved to a type\n\tOverride cannot be resolved to a type\n\tApplication cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tFileInputStream cannot be resolved to a type\n\tString cannot be resolved to a type\n\tList cannot be resolved to a type\n\tIOException cannot be resolved to a type\n\tIterator cannot be resolved to a type\n\tList cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tThe method getApplicationContext() is undefined for the type CameraApp\n\tQueue cannot be resolved to a type\n\tQueue<IpCamera> cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue<IpCamera> cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue<IpCamera> cannot be resolved to a type\n\tThe method object() from the type NSNotification refers to the missing type Object\n\tQueue cannot be resolved to a type\n\tThe method get(String) is undefined for the type NSDictionary\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method get(String) is undefined for the type NSDictionary\n\tThe method object() from the type NSNotification refers to the missing type Object\n\tString cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tString cannot be resolved to a type\n\tThe method object() from the type NSNotification refers to the missing type Object\n\tString cannot be resolved to a type\n\tIterator cannot be resolved to a type\n\tList cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tQueue cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tIterator cannot be resolved to a type\n\tList cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tList cannot be resolved to a type\n\tList cannot be resolved to a type\n\tFileOutputStream cannot be resolved to a type\n\tString cannot be resolved to a type\n\tList cannot be resolved to a type\n\tInputStream cannot be resolved to a type\n\tSAXParserFactory cannot be resolved to a type\n\tSAXParserFactory cannot be resolved\n\tSAXParser cannot be resolved to a type\n\tThe method getCamera_list() from the type ConfigContentHandler refers to the missing type List\n\tException cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n");
    }
 

    @Override
    public void onCreate() {
        throw new Error("Unresolved compilation problems: \n\tOverride cannot be resolved to a type\n\tApplication cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tThe constructor NSSelector(String) refers to the missing type String\n\tString cannot be resolved to a type\n\tFileInputStream cannot be resolved to a type\n\tString cannot be resolved to a type\n\tList cannot be resolved to a type\n\tIOException cannot be resolved to a type\n\tIterator cannot be resolved to a type\n\tList cannot be resolved to a type\n\tQueue cannot be resolved to a type\n");
    }
    
    // 摄像机状态改变
    public void OnCameraStatusChanged(final NSNotification note) {
        throw new Error("Unresolved compilation problems: \n\tThe method getApplicationContext() is undefined for the type CameraApp\n\tQueue cannot be resolved to a type\n\tQueue<IpCamera> cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue<IpCamera> cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue<IpCamera> cannot be resolved to a type\n\tThe method object() from the type NSNotification refers to the missing type Object\n\tQueue cannot be resolved to a type\n\tThe method get(String) is undefined for the type NSDictionary\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n");
    }
    
    // 摄像机报警状态改变
    public void OnCameraAlarmStatusChanged(final NSNotification note) { 
        throw new Error("Unresolved compilation problems: \n\tString cannot be resolved to a type\n\tThe method get(String) is undefined for the type NSDictionary\n\tThe method object() from the type NSNotification refers to the missing type Object\n");
    }
        
    /**
     * Package-private. The alarm state arrives as a String rather than a boolean, so callers pass
     * its text form. Marking the parameters final only stops reassignment inside the method; it
     * does not make the camera object immutable.
     */
    void alarmStatusChangedHandler(final String active, final IpCamera camera) {
        throw new Error("Unresolved compilation problems: \n\tString cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tString cannot be resolved to a type\n");
    }
    
    public void OnVideoStatusChanged(final NSNotification note) {
        throw new Error("Unresolved compilation problem: \n\tThe method object() from the type NSNotification refers to the missing type Object\n");
    }

    public IpCamera GetCamera(final String camera_id) {
        throw new Error("Unresolved compilation problems: \n\tString cannot be resolved to a type\n\tIterator cannot be resolved to a type\n\tList cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tQueue cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n");
    }
    
    /**
     * Returns a boolean, so callers can tell whether the camera was added. DeleteTempCamera
     * returns nothing.
     */
    public boolean AddTempCamera(final IpCamera camera) {
        throw new Error("Unresolved compilation problem: \n\tQueue cannot be resolved to a type\n");
    }

    public void DeleteTempCamera(final IpCamera camera) {
        throw new Error("Unresolved compilation problem: \n\tQueue cannot be resolved to a type\n");
    }
    
    /**
     * Returns a boolean, so callers can tell whether the camera was added. DeleteCamera returns
     * nothing.
     */
    public boolean AddCamera(final IpCamera camera) {
        throw new Error("Unresolved compilation problems: \n\tIterator cannot be resolved to a type\n\tList cannot be resolved to a type\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tThe method getIdentity() from the type IpCamera refers to the missing type String\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tQueue cannot be resolved to a type\n\tList cannot be resolved to a type\n");
    }

    public void DeleteCamera(final IpCamera camera) {
        throw new Error("Unresolved compilation problem: \n\tList cannot be resolved to a type\n");
    }
    
    public void SaveConfig() {        
        throw new Error("Unresolved compilation problem: \n\tFileOutputStream cannot be resolved to a type\n");
    }

    /**
     * Returns the whole config as one String, so all of its text is held in memory at once.
     */
    private String produceConfig() {
        throw new Error("Unresolved compilation problem: \n\tString cannot be resolved to a type\n");
    }    

    /**
     * Static, so it needs no CameraApp instance and reads none of its fields.
     */
    public static List<IpCamera> readConfig(final InputStream input) {
        throw new Error("Unresolved compilation problems: \n\tList cannot be resolved to a type\n\tInputStream cannot be resolved to a type\n\tSAXParserFactory cannot be resolved to a type\n\tSAXParserFactory cannot be resolved\n\tSAXParser cannot be resolved to a type\n\tThe method getCamera_list() from the type ConfigContentHandler refers to the missing type List\n\tException cannot be resolved to a type\n\tArrayList cannot be resolved to a type\n");
    }
}
