/*
 * Reads and writes typed values in the "settings" SharedPreferences file: language type, phone
 * number, login flag, ads-and-network flag, password and password-protection flag. Each accessor
 * fetches the preferences from the context again, and getInstance builds a new helper on every
 * call, so helpers share only the stored file. Missing keys fall back to defaults: "0", "", true,
 * true, "" and false. Some setters write with apply and others with commit.
 */
package uz.nisd.osonsavdolight.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemHelper {

    public static final String settings = "settings";
    private Context context;

    private SystemHelper(Context context) {
        this.context = context;
    }

    public static SystemHelper getInstance(Context context) {
        return new SystemHelper(context);
    }

    public SharedPreferences getPreferenses() {
        // MODE_MULTI_PROCESS asks Android to reload the file when another process has changed it.
        return context.getSharedPreferences(settings, Context.MODE_MULTI_PROCESS);
    }

    public String getLanguageType(){
        // The default "0" selects the first item in the language list.
        return getPreferenses().getString("languagetype", "0");
    }

    public void setLanguageType(String type){
        SharedPreferences.Editor editor = getPreferenses().edit();
        editor.putString("languagetype", type);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public String getPhoneEx(){
        return getPreferenses().getString("phonenumber", "");
    }

    public void setPhoneEx(String num){
        SharedPreferences.Editor editor = getPreferenses().edit();
        editor.putString("phonenumber", num);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }

    public boolean isLoginIn(){
        // With the default true, this reports logged in until setLoginIn(false) is called.
        return getPreferenses().getBoolean("user", true);
    }

    public void setLoginIn(boolean b){
        SharedPreferences.Editor editor = getPreferenses().edit();
        editor.putBoolean("user", b);
        editor.commit();
    }

    public boolean isCheckAdsAndNetwork(){
        return getPreferenses().getBoolean("checkadsandnetwork", true);
    }

    public void setAdsAndNetwork(boolean b){
        SharedPreferences.Editor editor = getPreferenses().edit();
        editor.putBoolean("checkadsandnetwork", b);
        editor.apply();
    }

    public void setPassword(String password){
        SharedPreferences.Editor editor = getPreferenses().edit();
        editor.putString("key_password", password);
        editor.apply();
    }

    public void setProtectionPassword(boolean isProtectionPassword){
        SharedPreferences.Editor editor = getPreferenses().edit();
        editor.putBoolean("cb_protection_password", isProtectionPassword);
        editor.apply();
    }

    public boolean isProtectionPassword(){
        return getPreferenses().getBoolean("cb_protection_password", false);
    }

    public String getPassword(){
        return getPreferenses().getString("key_password", "");
    }

}
