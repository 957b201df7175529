/*
 * Writes the device's brand, SDK level, model, board, product name and OS release string to the
 * app logger, one entry each under the tag "INFO"; any exception is dropped silently.
 */
package com.welvazo.claimdibike.common;

import android.os.Build;

import com.welvazo.claimdibike.common.log.Logger;

public class GetInfoDevice {

    static String TAG = "INFO";
    public  static void get(){

        try{
            String brand = Build.BRAND;
            int sdkVersion = Build.VERSION.SDK_INT;
            String device = Build.MODEL;

            Logger.logInfo(TAG,brand);
            Logger.logInfo(TAG,String.valueOf(Build.VERSION.SDK_INT));
            Logger.logInfo(TAG,Build.MODEL);
            Logger.logInfo(TAG,Build.BOARD);
            Logger.logInfo(TAG,Build.PRODUCT);
            Logger.logInfo(TAG,Build.VERSION.RELEASE);


        }catch (Exception e){

        }

    }
}
