package sybeto.chengyun.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Vehicle-type names by id, from the vehicle-type asset that the car screens also read.
 */
public class AllCarType {

    /**
     * The name whose id equals the given one; null when no id matches or the asset can't be read.
     */
    public static String getNameById(Context context, String id) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("承运端车型.txt"), "utf-8"))) {
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            List<CartypeModel> types = new Gson().fromJson(json.toString(),
                    new TypeToken<List<CartypeModel>>() {
                    }.getType());
            for (CartypeModel type : types) {
                if (type.id.equals(id)) {
                    return type.name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
