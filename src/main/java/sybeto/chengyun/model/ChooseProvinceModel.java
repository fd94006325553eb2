package sybeto.chengyun.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.utils.CommonUtils;

public class ChooseProvinceModel extends ChooseBaseModel {
    List<ChooseCityModel> children = new ArrayList<>();

    public List<ChooseCityModel> getChildren() {
        return children;
    }

    /**
     * The region tree from the asset city.json (provinces, their cities and districts); empty when
     * the asset can't be read.
     */
    public static List<ChooseProvinceModel> getAllCity(Context context) {
        byte[] bytes = CommonUtils.readAssetBytes(context, null, "city.json");
        if (bytes == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8),
                new TypeToken<List<ChooseProvinceModel>>() {
                }.getType());
    }
}
