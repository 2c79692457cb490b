/*
 * Lists the kinds of ad events, each with the lowercase string sent as ad_event and a numeric id.
 */
package com.calsanex.libs.vivoad.analytics;

public enum YAdAction {
    Undefined("undefined", 0),
    Load("load", 1),
    Show("show", 2),
    Error("error", 3),
    Clicked("click", 4),
    Close("close", 5),
    Reward("reward", 6),
    PlayStart("play", 7),
    PlayErr("playerr", 8),
    ;

    private String value;
    private int id;

    YAdAction(String description, int id) {
        value = description;
        this.id = id;
    }

    /**
     * Scans for a matching id; an unknown id such as 42 gives Undefined instead of throwing.
     */
    public static YAdAction valueOf(int id){
        for(YAdAction k : YAdAction.values()){
            if(k.id == id) {
                return k;
            }
        }
        return YAdAction.Undefined;
    }

    @Override
    public String toString(){
        return value;
    }
}
