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

    YAdAction(String description, int id2) {
        value = description;
        id = id2;
    }

    public static YAdAction valueOf(int mid){
        for(YAdAction k : YAdAction.values()){
            if(k.id == mid) {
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
