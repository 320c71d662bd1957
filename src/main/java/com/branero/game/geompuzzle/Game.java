/*
 * Bridges Android and the native game. GameProc carries an event code with int, float and string
 * argument arrays into native code, and CallNativeMethod invokes a native function by name. The
 * other static helpers cover device info, identifiers, sensors, clipboard, sharing, dialogs,
 * keyboard, assets and URLs. Most of them delegate to GameActivity.instance, so that activity must
 * have run onCreate first.
 */
package com.branero.game.geompuzzle;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.Vector;

public class Game {
    // 事件
    public static final int GM_CREATE = 1;
    public static final int GM_FRAME = 2;
    public static final int GM_DESTROY = 3;
    public static final int GM_PAUSE = 4;
    public static final int GM_RESUME = 5;
    public static final int GM_RESIZED = 6;
    public static final int GM_KEYDOWN = 7;
    public static final int GM_KEYUP = 8;
    public static final int GM_MOUSEMOVE = 9;
    public static final int GM_MOUSEBUTTONDOWN = 10;
    public static final int GM_MOUSEBUTTONUP = 11;
    public static final int GM_MOUSEWHEEL = 12;
    public static final int GM_TOUCHDOWN = 13;
    public static final int GM_TOUCHMOVE = 14;
    public static final int GM_TOUCHUP = 15;
    public static final int GM_TOUCHCANCEL = 16;
    public static final int GM_CHARS = 17;
    public static final int GM_SENSOR = 18;
    public static final int GM_SHOWSOFTKEYBOARD = 19;

    // 传递数据
    public native static int GameProc(int event, int[] args1, float[] args2, String[] args3);
    /**
     * GetInputRect passes null for the argument array and casts the returned object to RectF.
     */
    public native static Object CallNativeMethod(String name, Object[] args);


    // 数据
    // 当前正在被使用的SOFTKEYBOARD的区域
    static public RectF GetInputRect()
    {
        return (RectF)CallNativeMethod("GetInputRect", null);
    }

    // 随机生成一个UUID
    static public String GenUUID()
    {
        return UUID.randomUUID().toString();
    }

    /**
     * Packs device facts as a flat key/value array, with keys at even indices and each value right
     * after its key. For example, strings[0] is "OS" and strings[1] is "android", for 14 entries
     * in all.
     */
    static public String[] GetInfos()
    {
        Vector<String> v = new Vector<String>();
        v.add("OS");v.add("android");
        // The document path value always ends with a slash.
        v.add("DocumentPath");v.add(GameActivity.instance.getDocumentPath() + "/");
        v.add("ResourcePath");v.add(GameActivity.instance.getResourcePath());
        v.add("Language");v.add(GameActivity.instance.getLanguage());
        v.add("Model");v.add(GameActivity.instance.getModel());
        v.add("Version");v.add(GameActivity.instance.getVersion());
        // Density becomes text through string concatenation, e.g. 2.0f gives "2.0".
        v.add("Density");v.add("" + GameActivity.instance.getDensity());

        int size = v.size();
        String[] strings = new String[size];
        // Copies the Vector into a plain String array in the same order.
        for(int i = 0; i < size; i++) {strings[i] = v.get(i);}

        return strings;
    }

    static public int[] GetMemInfos()
    {
        return GameActivity.instance.getMemoryInfo();
    }

    // 获取当前设备UUID (首次打开后会自动存储至sdcard, 如找不到就生成一个UUID)
    static public String GetUDID()
    {
        // Keeps a lasting id in a player_uuid file under data/com/branero/game on external
        // storage. On the first run the file is created and a new UUID is written with writeUTF;
        // later runs read it back with readUTF.
        String res = null;
        String sdState = Environment.getExternalStorageState();
        if (null != sdState && sdState.equals(Environment.MEDIA_MOUNTED))
        {
            String rootDir = Environment.getExternalStorageDirectory().getPath();
            String fileStr = rootDir + "/" + "data/com/branero/game";
            File file = new File(fileStr);
            if (!file.exists())
            {
                file.mkdirs();
            }

            String idFile = fileStr + "/" + "player_uuid";
            File fidFile = new File(idFile);
            try {
                // Any exception, including an empty or unreadable existing file, is printed and
                // leaves res null, which falls through to a fresh UUID that is not stored.
                if (!fidFile.exists()) {
                    fidFile.createNewFile();

                    String uuidStr = GenUUID();
                    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fidFile))) {
                        out.writeUTF(uuidStr);
                    }

                    res = uuidStr;
                }
                else
                {
                    try (DataInputStream in = new DataInputStream(new FileInputStream(fidFile))) {
                        res = in.readUTF();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Also reached when external storage is not mounted, so the id then differs on every call.
        if (null == res)
        {
            res = GenUUID();
        }

        return res;
    }

    static public boolean HasSDCardMounted()
    {
        return GameActivity.instance.hasSDCardMounted();
    }


    // 传感器
    static public boolean EnableSensor(int type, int samplePeriodUS)
    {
        return GameActivity.instance.enableSensor(type, samplePeriodUS);
    }

    static public void DisableSensor(int type)
    {
        GameActivity.instance.disableSensor(type);
    }

    // 剪贴板
    static public String GetClipboardText()
    {
        return GameActivity.instance.getClipboardText();
    }

    static public void SetClipboardText(String str)
    {
        GameActivity.instance.setClipboardText(str);
    }

    // 分享
    static public void Share(String str)
    {
        // Sends the text as a plain-text ACTION_SEND through the system chooser titled "Share".
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, str);
        GameActivity.instance.startActivity(Intent.createChooser(intent, "Share"));
    }

    // 提示框
    static public void ShowAlert(String title, String text)
    {
        GameActivity.instance.showAlert(title, text);
    }
    static public void ShowSoftKeyboard(boolean isShow, int type, String text)
    {
        GameActivity.instance.showSoftKeyboard(isShow, type, text);
    }

    // 资源相关
    static public byte[] ReadAsset(String fileName)
    {
        return GameActivity.instance.readAsset(fileName);
    }

    // 打开连接
    static public void OpenURL(String url)
    {
        GameActivity.instance.OpenURL(url);
    }

    // 退出游戏
    static public void ExitGame(String reason)
    {
        // Ends the app by killing its own process, with System.exit following it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
