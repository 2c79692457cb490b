/*
 * Provides a lazily created singleton that stores the name, scene and extra string of the next
 * game to open, copies the bundled adapter.js asset into a game directory, and requests game
 * details from a server. getInstance is synchronized, so concurrent first calls still create a
 * single instance. The three next-game fields are plain unsynchronized state, written by
 * setNextGameInfo and read back through the getters. getGameData posts a JSON body through
 * HttpUtils and passes the outcome to the caller's HttpResponseCall.
 */
package com.example.littleGame.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoToOtherGameManager {
    private static GoToOtherGameManager instance;
    /**
     * These are null until setNextGameInfo runs, and clearNextGameInfo sets them to empty strings,
     * so the getters return null before any set and empty strings after a clear.
     */
    private String nextGameName,nextGameScene,nextGameExtra;


    public static synchronized GoToOtherGameManager getInstance(){
        if (instance==null){
            instance=new GoToOtherGameManager();
        }
        return instance;
    }

    public void setNextGameInfo(String gameName,String gameScene,String gameExtra){
        nextGameName=gameName;
        nextGameScene=gameScene;
        nextGameExtra=gameExtra;
    }

    public void clearNextGameInfo(){
        nextGameName="";nextGameScene="";nextGameExtra="";
    }
/*
* 其他游戏调用入口 获取下一个游戏的相关信息
* */
    public String getNextGameName() {
        return nextGameName;
    }
    public String getNextGameScene() {
        return nextGameScene;
    }

    public String getNextGameExtra() {
        return nextGameExtra;
    }


    /**
     * gamePath is joined to the file name with "/", and FileOutputStream replaces any existing
     * file there. Any exception, such as a missing asset or directory, is printed and swallowed,
     * so the caller gets no signal.
     */
    public void CopyMainJSToGamePath(Context context,String gamePath) {
        try {
            InputStream open=context.getAssets().open("adapter.js");
            FileOutputStream fos=new FileOutputStream(new File(gamePath+"/"+"adapter.js"));
            int len=-1;
            byte[] buffer=new byte[1024];
            // read returns -1 at the end of the stream; writing only len bytes keeps the last
            // partial chunk from carrying stale buffer bytes.
            while ((len=open.read(buffer))!=-1){
                fos.write(buffer,0,len);
            }
            fos.flush();
            open.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getGameDataLocal( String gid, String gname, String gimgurl, String gdownUrl, String gversion, HttpResponseCall call) {
        List list=new ArrayList();
        Map map=new HashMap();
        map.put("id",gid);
        map.put("name",gname);
        map.put("imgurl",gimgurl);
        map.put("downUrl",gdownUrl);
        map.put("version",gversion);
        map.put("type","1");
        list.add(map);
        // The callback runs synchronously on the caller's thread and receives null.
        call.onResponse(null);
    }

    public void getGameData( String gamename, HttpResponseCall call) {
        // The relative path goes to HttpUtils, and the fixed app id and version are sent with type
        // 1 and the requested game name.
        String getYYGameUrl = "/erge_api.php?act=get_yy_game";
        String appId="485";
        String versionStr="1.1.14";
        try {
            JSONObject data = new JSONObject();
            data.putOpt("type", 1);
            data.putOpt("app_id", appId);
            data.putOpt("version", versionStr);
            data.putOpt("game_name", gamename);

            HttpUtils.post(getYYGameUrl, data.toString(), new HttpResponseCall() {
                @Override
                public void onResponse(Object data) {
                    try {
                        List list=new ArrayList();
                        // A null response makes toString throw, and the catch below routes that to
                        // onError.
                        JSONObject response = new JSONObject(data.toString());
                        // Only errcode 0 counts as success; any other code becomes onError with
                        // the message "errcode: " followed by the code.
                        if(response.getInt("errcode")==0){
                            // getString throws if any of the five fields is missing, and that
                            // exception reaches onError through the catch below.
                            JSONObject gameInfo=response.getJSONObject("data");
                            Map map=new HashMap();
                            map.put("id",gameInfo.getString("game_name"));
                            map.put("name",gameInfo.getString("real_name"));
                            map.put("imgurl",gameInfo.getString("pic_url"));
                            map.put("downUrl",gameInfo.getString("down_url"));
                            map.put("version",gameInfo.getString("version"));
                            map.put("type","1");
                            list.add(map);
                            // The callback receives the original response object as HttpUtils
                            // delivered it, not the parsed JSON.
                            call.onResponse(data);
                        } else {
                            call.onError(new Exception("errcode: " + response.getInt("errcode")));
                        }

                    } catch (Exception e) {
                        call.onError(e);
                    }
                }
                @Override
                public void onError(Exception exception) {
                    call.onError(exception);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HttpUtils.getGameData","ERROR : ",e);
        }
    }
}
