/*
 * Hosts the game as a ZActivity showing a CTRTTView and bridges it to the ad and game SDK layer.
 * It registers on the default EventBus in onCreate and unregisters in onDestroy, so ad results and
 * game events arrive on the main thread. They are then passed on the UI thread to the native
 * PayCallBack, DhmCallBack and VideoCallBack. onCreate must run before the other lifecycle
 * overrides, because gameLifecycle and gameManager are set up there and those overrides use both
 * without checks. The screen size recorded in onCreate sizes the ads opened by the static openers,
 * and ids reported as paid collect in payList.
 */
package com.zaldelix.ctrtt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.vimedia.ad.common.ADManager;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.MMKVUtils;
import com.vimedia.core.common.utils.ThreadUtil;
import com.vimedia.core.kinetic.api.DNReport;
import com.vimedia.game.AdLiveData;
import com.vimedia.game.GameEvent;
import com.vimedia.game.GameManager;
import com.vimedia.game.LifecycleManager;
import com.vimedia.game.VigameLoader;
import com.zaldelix.zframework.ZActivity;
import com.zaldelix.zframework.ZView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CTRTTActivity extends ZActivity implements LifecycleOwner, IStart
{
    private static final String TAG = "VigameStartActivity";
    /**
     * Created lazily by getLifecycle, at the latest during initViewModel in onCreate.
     */
    LifecycleManager       gameLifecycle      = null;
    private Uri            intentData;
    private Bundle         intentBundle;
    GameManager gameManager;


    /**
     * Set in onCreate from the default display and 0 before that, so ads opened earlier get a
     * zero-sized box. These fields are static, so the static openers and all instances share them.
     */
    public static int screenWidth;
    public static int screenHeight;



    /**
     * Implemented in native code; this class calls them only from the UI thread.
     */
    static public native void PayCallBack(int price);
    static public native void DhmCallBack(int price);
    static public native void VideoCallBack(boolean  isSuccess);

    public static  void openOriginAd(  String positionId) {
        ThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                // Example on 1080x1920: an 864x384 box at (108,1152), which is 80% wide and
                // centred horizontally, 20% tall, and starts 60% down the screen.
                int w = (int) (screenWidth*0.8);
                int h = (int) (screenHeight*0.2);
                int x = (int) (screenWidth*0.1);
                int y = (int) (screenHeight*0.6);

              ADManager.getInstance().openAD("load_msg", w,h, x,y);

            }
        });
    }
       public static  void openPushAd() {
           ThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    // Example on 1080x1920: a 270x230 box at (54,825), because 230.4 and 825.6 are
                    // truncated.
                    int w = (int) (screenWidth*0.25);
                    int h = (int) (screenHeight*0.12);
                    int x = (int) (screenWidth*0.05);
                    int y = (int) (screenHeight*0.43);
                    ADManager.getInstance().openAD("mini_video", w,h, x,y);

                }
            });
       }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent (AdLiveData adLiveData)  {
        if(adLiveData != null){
            String adname = adLiveData.getAdName();
            String adtype = adLiveData.getAdType();
            int callbackresult = adLiveData.getAdResult();
            LogUtil.e("LayaWbActivity", "广告回调 code:" + adLiveData.getCode()+",adName:"+adname);
            Log.d("elog","openvideo return ");
        // Code 3 on any ad type except banner reports success only when getAdResult is 0; codes
        // other than 0 and 3 are only logged.
        if (adLiveData.getCode()==0) {   //点击
                AdClickedCall(adname);
          } else if(adLiveData.getCode()==3 && !adtype.equals("banner")){
            if(callbackresult == 0){
                AdResultCall(true, adLiveData);
            }else{
                AdResultCall(false, adLiveData);
            }
          }
        }
    }



    public void AdResultCall(boolean isSuccess, AdLiveData data){
        // Only results whose open type is "video" reach VideoCallBack; all other types are dropped
        // here.
        if(data.getOpenType().equals("video")){
            ThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    VideoCallBack(isSuccess);
                }
            });
        }
    }
    public void AdClickedCall(String adname){

        Log.e("AdClickedCall","AdClickedCall");
    }



    /**
     * Filled by PayResultCallUnity and drained one entry at a time by ClearPayList; the same id
     * can appear more than once.
     */
    public ArrayList<Integer> payList = new ArrayList<>();


    public void ClearPayList(int id) {
        // Comparing the Integer element with the int id unboxes it, so values are compared. Only
        // the first match is removed, so an id added twice needs two calls.
        for (int i=0;i<payList.size();i++) {
            if(payList.get(i)==id) {
                payList.remove(i);
                return;
            }
        }
    }
    public int[] GetPayList() {
        // Copies the ids in the order they were added; an empty list gives an empty array.
        int [] pl = new int[payList.size()];
        for (int i=0;i<payList.size();i++)
        {
            pl[i] = payList.get(i);
        }
        
        return  pl;
    }

    public  void PayResultCallUnity(String st, int id, String nickname) {
        Log.d("elog","PayResultCallUnity: "+nickname);
        // Only status "1" changes state, by appending the id; "2", "3" and any other status do
        // nothing.
        if(st.equals("1")) { //付费成功
            payList.add(id);
        }else if(st.equals("2")) {
        }else if(st.equals("3")) {
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(GameEvent event) {
        if (event != null) {
            Object[] objs = event.getObjs();
            switch (event.getEventType()) {
                // inventory (purchase) callback
                case 11: {
                    // objs[0] is a status string and objs[1] an int id. Only status "1" forwards
                    // the id to PayCallBack on the UI thread, and this path leaves payList
                    // unchanged.
                    String st = (String) objs[0];
                    Log.d("elog","setInventoryCallback: " + "key1="+st);
                    int id = (int) objs[1];
                    if (st.equals("1")) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                PayCallBack(id);
                                Log.d("elog","setInventoryCallback: "+id);
                            }
                        });
                    }

                    break;
                }
                // CD key request callback
                case 14: {
                    // objs carries three strings in this order, passed on as price, state and
                    // message.
                    String pid = (String) objs[0];
                    String state = (String) objs[1];
                    String msg = (String) objs[2];
                    requestCDKeyCallUnity(pid,state,msg);
                    break;
                }
            }
        }
    }
    public  void requestCDKeyCallUnity(String price, String state, String msg) {
        Log.d("elog","requestCDKeyCallUnity: " + price +" state=="+state+"  msg="+msg);
        if(state.equals("1")) {
            ThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    // Only state "1" reaches here, and the price string must parse as a decimal
                    // integer.
                    DhmCallBack(Integer.parseInt(price));

                }
            });
        }

    }


    @Override
    protected ZView createView( RelativeLayout parentView)
    {


        return new CTRTTView(this,parentView);
    }


    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Creating it lazily means the lifecycle exists whenever it is first asked for, including
        // the addObserver call in initViewModel.
        if (gameLifecycle == null) {
            gameLifecycle = new LifecycleManager(this);
        }
        return gameLifecycle.getLifecycle();
    }

    void initViewModel() {
        gameManager = GameManager.getInstance();
        gameManager.initContext(this);
        // As an observer, gameManager receives this activity's lifecycle events through the
        // LifecycleManager.
        getLifecycle().addObserver(gameManager);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        gameLifecycle.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        Log.d("elog","endGame7");
        super.onCreate(bundle);
        // EventBus throws when a subscriber registers twice, so a repeated onCreate on this
        // instance must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This has to come before gameLifecycle.onCreate, because the getLifecycle call inside it
        // creates gameLifecycle.
        initViewModel();
        gameLifecycle.onCreate(bundle, this);
        DisplayMetrics dm = new DisplayMetrics();  //创建了一个DisplayMetrics对象
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;  //通过这个dm对象获取到屏幕的宽。
        screenHeight = dm.heightPixels;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops ad and game events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks Back and Home key-downs as handled, so the superclass default
        // handling for them is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        gameLifecycle.onNewIntent(this, newIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are disabled while paused; onResume turns them back on according to
        // gameManager.isKey(), with a 600 argument.
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e(TAG, "onRequestPermissionsResult:requestCode = " + requestCode);
        // For request code 1, each denied permission records the denial time under "sdk_d_" plus
        // its name. The report and the game launch that follow happen whatever the user granted.
        if (requestCode == 1) {
            int length = permissions.length;
            for (int index = 0; index < length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    MMKVUtils.putLong("sdk_d_" + permissions[index], System.currentTimeMillis());
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DNReport.reportEvent("app_reqpermission_over");
            }
            VigameLoader.getInstance().launchGameActivity(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
    }

    @Override
    public void onStart() {
        Log.d("elog","endGame6");
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.onWindowFocusChanged(hasFocus);
    }




}
