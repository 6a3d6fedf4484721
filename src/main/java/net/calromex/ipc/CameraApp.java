/*
 * Keeps the app-wide camera registry: the saved cameras, three queues sorting them into online,
 * offline and alarmed, and a temporary list of cameras that are not saved. onCreate loads the
 * saved cameras from an XML file in the app's files directory, queues each as offline and starts
 * its login. From then on, camera status, alarm and video notifications move cameras between the
 * queues and are reposted as app-level notifications for screens to follow. AddCamera and
 * DeleteCamera change the registry, and SaveConfig writes the saved list back to the same file.
 */
package net.calromex.ipc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

import android.app.Application;
import android.util.Log;
import android.util.Xml;

import com.britera.objc.NSNotification;
import com.britera.objc.NSNotificationCenter;
import com.britera.objc.NSSelector;
import com.calromex.ipca.IpCamera;

public class CameraApp extends Application {
    
    /**
     * The saved cameras; only this list is written by SaveConfig. It is a plain ArrayList, unlike
     * the concurrent queues.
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
    
    String strConfigFileName;

    /** Asked for by the camera grid when a key wakes it. */
    private boolean needWakeUp;

    public void setNeedwakeUp(boolean needWakeUp) {
        this.needWakeUp = needWakeUp;
    }

    /**
     * The collections are built here, so they exist before onCreate loads into them.
     */
    public CameraApp() {
        camera_list = new ArrayList<IpCamera>();
        camera_online_list = new ConcurrentLinkedQueue<IpCamera>();
        camera_offline_list = new ConcurrentLinkedQueue<IpCamera>();
        camera_alarm_list = new ConcurrentLinkedQueue<IpCamera>();
        camera_temp_list = new ConcurrentLinkedQueue<IpCamera>();
    }
 

    @Override
    public void onCreate() {
        super.onCreate();
        strConfigFileName = "camera_config.xml";
        NSNotificationCenter center = NSNotificationCenter.defaultCenter();
        center.addObserver(this, new NSSelector("OnCameraStatusChanged"), IpCamera.CAMERA_STATUS_CHANGED, null);
        center.addObserver(this, new NSSelector("OnCameraAlarmStatusChanged"), IpCamera.ALARM_STATUS_CHANGED, null);
        center.addObserver(this, new NSSelector("OnVideoStatusChanged"), IpCamera.VIDEO_ACTIVE_CHANGED, null);
        List<IpCamera> cameras;
        // readConfig catches its own parse errors, so this catch only sees failures to open or
        // close the file, such as the file not existing on first run.
        try (FileInputStream input = new FileInputStream(new File(getFilesDir(), strConfigFileName))) {
            cameras = readConfig(input);
        } catch (IOException e) {
            // no cameras saved yet
            cameras = new ArrayList<IpCamera>();
        }
        for (Iterator<IpCamera> it = cameras.iterator(); it.hasNext();) {
            IpCamera camera = it.next();
            camera_list.add(camera);
            camera_offline_list.add(camera);
            camera.login();
        }
    }
    
    // 摄像机状态改变
    public void OnCameraStatusChanged(final NSNotification note) {
        IpCamera camera = (IpCamera) note.userInfo().get(IpCamera.INFO_CAMERA);
        // A camera in the alarm queue stays there whatever its login state until its alarm clears.
        if (!camera_list.contains(camera) || camera_alarm_list.contains(camera)) {
            return;
        }
        // Default direction is online to offline; it applies to every state except logged and
        // logging.
        Queue<IpCamera> from = camera_online_list, to = camera_offline_list;
        if (camera.getState() == IpCamera.IPCAMERA_LOGGED) {
            from = camera_offline_list;
            to = camera_online_list;
        } else if (camera.getState() == IpCamera.IPCAMERA_LOGGING) {
            // A camera still logging in keeps its current queue and no notification is posted.
            return;
        }
        from.remove(camera);
        // Guards against a double entry when the camera was already in the target queue.
        if (!to.contains(camera)) {
            to.add(camera);
        }
        NSNotificationCenter.defaultCenter().postNotification(IpCameraStatusChanged, camera);
    }
    
    // 摄像机报警状态改变
    public void OnCameraAlarmStatusChanged(final NSNotification note) { 
        String active = (String) note.userInfo().get(IpCamera.INFO_ALARM);
        alarmStatusChangedHandler(active, (IpCamera) note.object());
    }
        
    /**
     * Removing from all three queues first, then adding to one, leaves the camera in exactly one
     * queue whatever it was in before.
     */
    void alarmStatusChangedHandler(final String active, final IpCamera camera) {
        if (!camera_list.contains(camera)) {
            return;
        }
        camera_online_list.remove(camera);
        camera_offline_list.remove(camera);
        camera_alarm_list.remove(camera);
        // parseBoolean is true only for "true" in any letter case; any other text, or null, is
        // treated as no alarm.
        if (Boolean.parseBoolean(active)) {
            camera_alarm_list.add(camera);
        } else if (camera.getState() == IpCamera.IPCAMERA_LOGGED) {
            camera_online_list.add(camera);
        } else {
            camera_offline_list.add(camera);
        }
        NSNotificationCenter.defaultCenter().postNotification(IpCameraStatusChanged, camera);
    }
    
    public void OnVideoStatusChanged(final NSNotification note) {
        // One live view at a time: the streams of the cameras not shown stop.
        Object active = note.object();
        // Temporary cameras are included so an unsaved camera's stream is stopped too.
        List<IpCamera> cameras = new ArrayList<IpCamera>(camera_list);
        cameras.addAll(camera_temp_list);
        for (IpCamera camera : cameras) {
            // Reference comparison: only the camera object carried by the notification keeps
            // playing.
            if (camera != active && camera.getPlaying()) {
                camera.stopVideo();
            }
        }
    }

    /**
     * Saved cameras are searched before temporary ones, so a matching id in both returns the saved
     * one; no match returns null.
     */
    public IpCamera GetCamera(final String camera_id) {
        for (Iterator<IpCamera> it = camera_list.iterator(); it.hasNext();) {
            IpCamera camera = it.next();
            if (camera.getIdentity().equals(camera_id)) {
                return camera;
            }
        }
        for (IpCamera camera : camera_temp_list) {
            if (camera.getIdentity().equals(camera_id)) {
                return camera;
            }
        }
        return null;
    }
    
    public boolean AddTempCamera(final IpCamera camera) {
        // Returns false for a camera already in the list, as judged by equals, and the list is not
        // changed.
        return !camera_temp_list.contains(camera) && camera_temp_list.add(camera);
    }

    public void DeleteTempCamera(final IpCamera camera) {
        camera_temp_list.remove(camera);
    }
    
    /**
     * Duplicates are judged by identity string, not by object. Returns false without changing
     * anything when the id is already saved.
     */
    public boolean AddCamera(final IpCamera camera) {
        for (Iterator<IpCamera> it = camera_list.iterator(); it.hasNext();) {
            if (it.next().getIdentity().equals(camera.getIdentity())) {
                return false;
            }
        }
        // Adding promotes a temporary camera: it leaves the temporary list as it joins the saved
        // one.
        camera_temp_list.remove(camera);
        camera_list.add(camera);
        // An already logged camera goes straight online; any other is queued offline and a login
        // is started.
        if (camera.getState() == IpCamera.IPCAMERA_LOGGED) {
            camera_online_list.add(camera);
        } else {
            camera_offline_list.add(camera);
            camera.login();
        }
        NSNotificationCenter.defaultCenter().postNotification(IpCameraAddOrDelete, camera);
        return true;
    }

    public void DeleteCamera(final IpCamera camera) {
        camera_list.remove(camera);
        camera_online_list.remove(camera);
        camera_offline_list.remove(camera);
        camera_alarm_list.remove(camera);
        // The camera is stopped before listeners hear of the removal.
        camera.stop();
        NSNotificationCenter.defaultCenter().postNotification(IpCameraAddOrDelete, camera);
    }
    
    public void SaveConfig() {        
        // openFileOutput writes into the files directory, the same place onCreate reads from, and
        // MODE_PRIVATE replaces the old file.
        try (FileOutputStream output = openFileOutput(strConfigFileName, MODE_PRIVATE)) {
            OutputStreamWriter writer = new OutputStreamWriter(output, "UTF-8");
            writer.write(produceConfig());
            // The flush pushes the text out before the stream is closed; the writer itself is not
            // closed.
            writer.flush();
        } catch (IOException e) {
            // A failed save is only logged; the caller is not told.
            Log.e("CameraApp", "cannot save " + strConfigFileName, e);
        }
    }

    private String produceConfig() {
        StringWriter text = new StringWriter();
        XmlSerializer xml = Xml.newSerializer();
        try {
            xml.setOutput(text);
            // Each saved camera becomes one camera element under a cameras root, with its settings
            // as attributes, numbers written as decimal strings.
            xml.startDocument("UTF-8", true);
            xml.startTag(null, "cameras");
            for (IpCamera camera : camera_list) {
                xml.startTag(null, "camera");
                xml.attribute(null, "name", camera.getName());
                xml.attribute(null, "ip", camera.getHost());
                xml.attribute(null, "port", String.valueOf(camera.getHttp_port()));
                xml.attribute(null, "user", camera.getUsername());
                xml.attribute(null, "pass", camera.getPassword());
                xml.attribute(null, "video_mode", String.valueOf(camera.getVideoMode()));
                xml.attribute(null, "serial", camera.getSn());
                xml.endTag(null, "camera");
            }
            xml.endTag(null, "cameras");
            xml.endDocument();
        } catch (IOException e) {
            // Writing to a StringWriter throws no IOException in practice, so it is wrapped as
            // unchecked here.
            throw new IllegalStateException(e);
        }
        return text.toString();
    }    

    /**
     * Any failure, whether parser setup, bad XML or a read error, is logged and yields an empty
     * list, so callers never see an exception or null.
     */
    public static List<IpCamera> readConfig(final InputStream input) {
        try {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            ConfigContentHandler handler = new ConfigContentHandler();
            parser.parse(input, handler);
            return handler.getCamera_list();
        } catch (Exception e) {
            Log.e("CameraApp", "cannot read the camera config", e);
            return new ArrayList<IpCamera>();
        }
    }
}
