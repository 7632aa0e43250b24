// Stand-in for citypickerview's CityPickerView (not served by any registry): only the members the app calls.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog with three lists, province → city → district, over a small built-in data set. Picking
 * a province or city refills the lists to its right and selects their first entry.
 */
public class CityPickerView {
    /** province|city:district,district|city:... */
    private static final String[] DATA = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区",
            "上海市|上海市:黄浦区,徐汇区,静安区,浦东新区",
            "广东省|广州市:天河区,越秀区,海珠区|深圳市:南山区,福田区,罗湖区,宝安区",
            "浙江省|杭州市:上城区,西湖区,滨江区|宁波市:海曙区,江北区,鄞州区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区|苏州市:姑苏区,吴中区,工业园区",
            "四川省|成都市:锦江区,青羊区,武侯区|绵阳市:涪城区,游仙区"};
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * All three lists always show, because CityConfig here has no wheel type; citypickerview can
     * limit the picker to provinces only, or to provinces and cities.
     */
    public void showCityPicker() {
        final ListView provinces = list();
        final ListView cities = list();
        final ListView districts = list();
        LinearLayout root = new LinearLayout(context);
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        for (ListView lv : new ListView[]{provinces, cities, districts}) {
            root.addView(lv, new LinearLayout.LayoutParams(0, height, 1));
        }
        List<String> names = new ArrayList<>();
        for (String row : DATA) {
            names.add(row.split("\\|")[0]);
        }
        fill(provinces, names);
        provinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> cityNames = new ArrayList<>();
                for (String city : cityRows(position)) {
                    cityNames.add(city.split(":")[0]);
                }
                fill(cities, cityNames);
                fill(districts, districtNames(position, 0));
            }
        });
        cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fill(districts, districtNames(provinces.getCheckedItemPosition(), position));
            }
        });
        provinces.performItemClick(null, 0, 0);

        TextView title = new TextView(context);
        title.setText(config.getTitle());
        title.setGravity(android.view.Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        title.setBackgroundColor(Color.parseColor(config.getTitleBackgroundColor()));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(TextUtils.isEmpty(config.getTitle()) ? null : title)
                .setView(root)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onSelected(new ProvinceBean(checked(provinces)), new CityBean(checked(cities)),
                                new DistrictBean(checked(districts)));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(config.getConfirmTextColor()));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(config.getCancelTextColor()));
    }

    private ListView list() {
        ListView lv = new ListView(context);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return lv;
    }

    private void fill(ListView lv, List<String> names) {
        lv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        lv.setItemChecked(0, true);
    }

    private static String checked(ListView lv) {
        return (String) lv.getItemAtPosition(lv.getCheckedItemPosition());
    }

    private static String[] cityRows(int province) {
        String[] parts = DATA[province].split("\\|");
        return Arrays.copyOfRange(parts, 1, parts.length);
    }

    private static List<String> districtNames(int province, int city) {
        return Arrays.asList(cityRows(province)[city].split(":")[1].split(","));
    }
}
