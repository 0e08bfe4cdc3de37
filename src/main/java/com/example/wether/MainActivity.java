/*
 * Shows the device's location and a three-day weather forecast. onCreate starts a location client.
 * Once a location arrives, its callback dismisses the wait dialog, shows the address and starts a
 * worker thread that runs parse. parse downloads forecast XML for the coordinates and builds one
 * Weather per day. It then fetches each day's icon bitmap into the map fields and posts every
 * forecast view update to the UI thread. The forecast views are looked up at the end of onCreate,
 * and parse's UI task depends on them being set.
 */
package com.example.wether;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity" ;
    /**
     * Started in onCreate and stopped in onDestroy; its listener drives the whole loading
     * sequence.
     */
    private LocationClient client;
    private TextView tv_city;
    private TextView tv_temperature; //实时温度
    private TextView tv_weather;  //天气预报 阴天 雾等
    private ImageView img_wether;  //实时天气图片
    private TextView tv_max;      //最大温度
    private TextView tv_min;      //最小温度
    private TextView tv_mwether;  //当天天气预报
    private ImageView img_wether2; //第二天天气图片
    private TextView tv_max2;      //最大温度
    private TextView tv_min2;      //最小温度
    private TextView tv_mwether2;  //第二天天气预报
    private ImageView img_wether3; //第三天天气图片
    private TextView tv_max3;      //最大温度
    private TextView tv_min3;      //最小温度
    private TextView tv_mwether3;  //第三天天气预报

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
         ///  加载等待动画，百度定位获取城市+经度纬度
        ProgressDialog dia = ProgressDialog.show(this,"获取您的位置","请稍等~~");
        //建立定位客户端
        client = new LocationClient(getApplicationContext());
        //配置信息
        LocationClientOption option = new LocationClientOption();
        // Address lookup is requested here so that getAddrStr in the callback can supply the text
        // shown in tv_city.
        option.setIsNeedAddress(true); //获取城市名
        client.setLocOption(option);

        //解析经纬度
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
               final String addrStr = bdLocation.getAddrStr();
                // Coordinates become strings by concatenation, so a longitude of 116.4 becomes
                // "116.4" and goes into the query URL unchanged.
                final String longitude = "" + bdLocation.getLongitude();
                final String latitude = "" + bdLocation.getLatitude();
                Log.d(TAG, "addrStr:" + addrStr+"   longitude:"+longitude+"    latitude:"+latitude);
                ///取消动画
                dia.dismiss();

                //显示城市
                tv_city  =  (TextView) findViewById(R.id.tv_city);
                // tv_city is looked up here inside the callback, unlike the other views, which are
                // found at the end of onCreate.
                tv_city.setText(addrStr);
                Log.d(TAG, "~~~~~~~~~~~"+addrStr);
                //开启子线程
                new Thread(){
                  public void run(){
                      try {

                          // Network work runs off the main thread. Any exception from parse,
                          // including a forecast with fewer than three days, ends here and is
                          // reported with a toast posted to the UI thread.
                          parse(longitude,latitude);
                      } catch (Exception e) {
                          e.printStackTrace();
                          runOnUiThread(() -> Toast.makeText(MainActivity.this, "获取天气失败", Toast.LENGTH_SHORT).show());
                      }
                  }
                }.start();
            }
        });

        // The listener is registered before the client starts. The views below are looked up in
        // this same onCreate call, and parse's posted UI task reads them.
        client.start();
        tv_temperature  =  (TextView) findViewById(R.id.tv_temperature);
        tv_weather = (TextView) findViewById(R.id.tv_weather);
        img_wether  =  (ImageView) findViewById(R.id.img_wether);
        tv_max  =  (TextView) findViewById(R.id.tv_max);
        tv_min  =  (TextView) findViewById(R.id.tv_min);
        tv_mwether  =  (TextView) findViewById(R.id.tv_mwether);

        img_wether2  =  (ImageView) findViewById(R.id.img_wether2);
        tv_max2  =  (TextView) findViewById(R.id.tv_max2);
        tv_min2  =  (TextView) findViewById(R.id.tv_min2);
        tv_mwether2  =  (TextView) findViewById(R.id.tv_mwether2);

        img_wether3  =  (ImageView) findViewById(R.id.img_wether3);
        tv_max3  =  (TextView) findViewById(R.id.tv_max3);
        tv_min3  =  (TextView) findViewById(R.id.tv_min3);
        tv_mwether3   =  (TextView) findViewById(R.id.tv_mwether3);
    }

    //// 切换城市  startActivity
    public void switchcity(View view){
       // Opens the city switcher with a custom enter and exit animation pair; this activity is not
       // finished, so it stays on the back stack.
       startActivity(new Intent(MainActivity.this,SwitchCityActivity.class));
       overridePendingTransition(R.anim.enter_anim_switchcity,R.anim.out_anmi_switchcity);
    }
    /// Xml解析

    private void parse(String longitude, String latitude) throws Exception {
        List<Weather> list = new ArrayList<>();
        // Requests three days (cnt=3) of metric forecasts as XML; for latitude 39.9 and longitude
        // 116.4 the query reads lat=39.9&lon=116.4.
        URL url = new URL("http://api.openweathermap.org/data/2.5/forecast/daily?lat="+latitude+"&lon="+longitude+"&mode=xml&units=metric&cnt=3&lang=zh_cn");
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        try (InputStream input = url.openStream()) {
            parser.setInput(input,null);
            Weather wether = null;
            int event = parser.getEventType();
            // Each day is built from two tags in order: symbol starts a new Weather, and
            // temperature completes it and appends it to the list. The loop therefore relies on a
            // symbol tag coming before each temperature tag.
            while (event != XmlPullParser.END_DOCUMENT ){


                if(event == XmlPullParser.START_TAG){

                    String name = parser.getName();
                    if (name.equals("symbol")) {
                        wether = new Weather();
                        // Attributes are read by position, not by name, so the result depends on
                        // their order in the response: index 1 becomes the description and index 2
                        // the icon code.
                        wether.name = parser.getAttributeValue(1);
                        wether.icon = parser.getAttributeValue(2);
                    } else if (name.equals("temperature")) {
                        // Positions 0, 1 and 2 fill day, min and max; day is what the UI later
                        // shows as the current temperature.
                        wether.day = parser.getAttributeValue(0);
                        wether.min = parser.getAttributeValue(1);
                        wether.max = parser.getAttributeValue(2);
                        list.add(wether);
                    }
                }
                event = parser.next();
            }
        }
        Log.d(TAG, list.toString());

        /// 根据图片名字显示图片
        final  Weather today = list.get(0);
        // These calls need at least three entries in the list; with fewer, get throws and the
        // worker thread turns that into the failure toast.
        final  Weather today2 = list.get(1);
        final  Weather today3 = list.get(2);

          ///////////////////第一天//////////////////////////////////////////////
        URL imgurl = new URL("http://openweathermap.org/img/w/"+today.icon+".png");
        // Icons are fetched one after another by icon code and stored in fields so the posted UI
        // task can read them.
        InputStream inputStream = imgurl.openStream();
        map = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
          ///////////////////第二天//////////////////////////////////////////////
        URL imgurl2 = new URL("http://openweathermap.org/img/w/"+today2.icon+".png");
        InputStream input2 = imgurl2.openStream();
        map2 = BitmapFactory.decodeStream(input2);
        input2.close();
          ///////////////////第三天/////////////////////////////////////////////////
        URL imgurl3 = new URL("http://openweathermap.org/img/w/"+today3.icon+".png");
        InputStream input3 = imgurl3.openStream();
        map3 = BitmapFactory.decodeStream(input3);
        input3.close();


        //////// 回到UI线程
            runOnUiThread(new Runnable() {
                // Views may only be touched on the UI thread, so all forecast updates happen in
                // this single task, posted after every download has finished.
                @Override
                public void run() {

                     ///////////////////第一天//////////////////////////////////////////////
                    tv_temperature.setText(today.day);
                    tv_weather.setText(today.name);
                    img_wether.setImageBitmap(map);
                    tv_max.setText(today.max);
                    tv_min.setText(today.min);
                    // The day-one description fills both tv_weather and tv_mwether.
                    tv_mwether.setText(today.name);
                    ///////////////////第二天//////////////////////////////////////////////
                    img_wether2.setImageBitmap(map2);
                    tv_max2.setText(today2.max);
                    tv_min2.setText(today2.min);
                    tv_mwether2.setText(today2.name);
                    ///////////////////第三天/////////////////////////////////////////////////
                    img_wether3.setImageBitmap(map3);
                    tv_max3.setText(today3.max);
                    tv_min3.setText(today3.min);
                    tv_mwether3.setText(today3.name);
                }
            });


    }
    /**
     * Decoded icons for days one to three, written by parse on the worker thread and read by its
     * posted UI task.
     */
    Bitmap map,map2,map3;

    /**
     * Holds one day's forecast as raw attribute strings. toString returns only the name plus a
     * space, so the logged list shows just the descriptions.
     */
    public class Weather{
        String max,min;
        String day;
        String name ;
        String icon ;
        public String toString(){
            return name+" ";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client started in onCreate.
        client.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The settings item opens MoreActivity; any other item falls through to the default
        // handling.
        if (id == R.id.action_settings) {
            startActivity(new Intent(MainActivity.this,MoreActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
