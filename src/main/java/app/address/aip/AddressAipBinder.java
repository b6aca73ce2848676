/*
 * Turns a parsed address result into a MapContentModel or into text on contact and address views,
 * and posts the aipAddress request whose response carries that result. Region text comes either
 * from resolveMergeAddress, which checks the codes against a cached region list first, or from
 * plain space-joins of the model's names. The county code serves as the city id in both the map
 * model and the address form. The class keeps no state of its own, so its methods can be called in
 * any order.
 */
package app.address.aip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppSession;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.RSungNet;
import com.rs.dhb.utils.CityCodeHelper;
import com.rsung.dhbplugin.data.PrefsHelper;
import com.rsung.dhbplugin.json.JsonHelper;
import com.rsung.dhbplugin.text.TextHelper;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.order.model.AddressAipModel;

/**
 * Maps a parsed address result (AddressAipModel) onto map content and address
 * views, and sends the aipAddress request that produces it.
 */
public class AddressAipBinder {

    /**
     * Returns "province city county" only when the model's codes match a region in the cached
     * "city_result" preference, and an empty string otherwise. The lookup only decides whether the
     * names are used: the text comes from the model's names, not from the found map.
     */
    private String resolveMergeAddress(AddressAipModel addressAipModel) {
        // Each code is cut to its own two-digit slice. For example, province "110000", city
        // "110100" and county "110105" give "11", "01" and "05". A code that is too short stays
        // null.
        String provinceCode = null;
        if (!TextHelper.isEmpty(addressAipModel.getProvince_code()) && addressAipModel.getProvince_code().length() >= 2) {
            provinceCode = addressAipModel.getProvince_code().substring(0, 2);
        }

        String cityCode = null;
        if (!TextHelper.isEmpty(addressAipModel.getCity_code()) && addressAipModel.getCity_code().length() >= 4) {
            cityCode = addressAipModel.getCity_code().substring(2, 4);
        }

        String countyCode = null;
        if (!TextHelper.isEmpty(addressAipModel.getCounty_code()) && addressAipModel.getCounty_code().length() >= 6) {
            countyCode = addressAipModel.getCounty_code().substring(4, 6);
        }

        String retMergeAddress = "";
        String mycityresult = PrefsHelper.getString(DhbApplication.appContext, "city_result");
        // With no cached region list, no lookup is made and the result stays empty.
        if (mycityresult != null) {
            Map<String, String> map = CityCodeHelper.findRegion(mycityresult, provinceCode, cityCode, countyCode);
            // All three levels must resolve. A partial match still gives an empty result.
            if (map != null && map.get("first") != null && map.get("second") != null && map.get("third") != null) {
                retMergeAddress = joinRegion(addressAipModel);
            }
        }
        return retMergeAddress;
    }

    private String joinFullAddress(AddressAipModel addressAipModel) {
        ArrayList<String> address = new ArrayList<>();
        address.add(addressAipModel.getProvince());
        address.add(addressAipModel.getCity());
        address.add(addressAipModel.getCounty());
        address.add(addressAipModel.getTown());
        address.add(addressAipModel.getDetail());
        return TextUtils.join(" ", address);
    }

    private String joinRegion(AddressAipModel addressAipModel) {
        ArrayList<String> address = new ArrayList<>();
        address.add(addressAipModel.getProvince());
        address.add(addressAipModel.getCity());
        address.add(addressAipModel.getCounty());
        return TextUtils.join(" ", address);
    }

    public MapContentModel toMapContent(AddressAipModel addressAipModel) {
        MapContentModel model = new MapContentModel();
        model.setMerge_address(resolveMergeAddress(addressAipModel));
        // Not trimmed here, unlike the detail text in fillAddressViews.
        model.setDetailAddr(addressAipModel.getTown() + " " + addressAipModel.getDetail());
        model.setCityId(cityIdOf(addressAipModel));
        model.setLongitude(addressAipModel.getLng());
        model.setLatitude(addressAipModel.getLat());
        return model;
    }

    /**
     * The full county code, not the city code, is used as the city id.
     */
    public String cityIdOf(AddressAipModel addressAipModel) {
        return addressAipModel.getCounty_code();
    }

    /**
     * Posts the client-side request with the client skey under controller "DingHuo". This method
     * never closes the loading dialog it opens.
     */
    public void requestAipAddress(Context context, Activity mActivity, String address) {
        LoadingDialog.show(context, "");
        Map<String, String> skeyvalue = new HashMap<>();
        skeyvalue.put("skey", AppSession.clientSkey);
        skeyvalue.put("address", address);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "aipAddress");
        // The skey and the raw address travel together as one JSON string in "val".
        params.put("val", JsonHelper.toJson(skeyvalue));
        // Both request methods use request code 2040.
        RSungNet.doPostWithHandleError(mActivity, C.BaseUrl, 2040, params);
    }

    /**
     * 2040 request that may originate from a Fragment rather than the activity.
     * Routes through the Fragment when present, otherwise the activity.
     */
    public void requestAipAddressForFragment(Context context, Fragment fragment, Activity mActivity, String address) {
        LoadingDialog.show(context, "");
        Map<String, String> skeyvalue = new HashMap<>();
        // Uses the manager skey and the "Manager" controller instead of the client ones.
        skeyvalue.put("skey", AppSession.managerSkey);
        skeyvalue.put("address", address);
        Map<String, String> params = new HashMap<>();
        params.put("c", "Manager");
        params.put("a", "aipAddress");
        params.put("val", JsonHelper.toJson(skeyvalue));
        if (fragment != null) {
            RSungNet.doPostWithHandleError(fragment, C.BaseUrl, 2040, params);
        } else {
            RSungNet.doPostWithHandleError(mActivity, C.BaseUrl, 2040, params);
        }
    }

    public void fillAddressViews(AddressAipModel addressAipModel,
                                 EditText tv_ret_contactperson, EditText tv_ret_contactway,
                                 EditText et_contact_name, TextView et_contact_address, TextView tv_ret_write_address,
                                 View rl_detailAddr, TextView tv_detailAddr) {
        tv_ret_contactperson.setText(addressAipModel.getPerson());
        tv_ret_contactway.setText(addressAipModel.getPhonenum());
        et_contact_name.setText(addressAipModel.getPerson());

        // 设置完成地址
        et_contact_address.setText(resolveMergeAddress(addressAipModel));

        // 设置详细地址
        String detailAddr = addressAipModel.getTown() + " " + addressAipModel.getDetail();
        // Trimming makes a blank town and detail count as empty. For example, "" + " " + "" gives
        // " ", which trims to "", so both detail views are hidden.
        detailAddr = detailAddr.trim();
        tv_ret_write_address.setText(detailAddr);
        if (!TextHelper.isEmpty(detailAddr)) {
            rl_detailAddr.setVisibility(View.VISIBLE);
            tv_ret_write_address.setVisibility(View.VISIBLE);
        } else {
            rl_detailAddr.setVisibility(View.GONE);
            tv_ret_write_address.setVisibility(View.GONE);
        }
    }

    public void fillAddressForm(AddressAipModel addressAipModel, AddressModel model,
                                EditText contactperson, EditText contactway, TextView detailaddr,
                                EditText et_contact_name, TextView et_contact_address) {
        contactperson.setText(addressAipModel.getPerson());
        contactway.setText(addressAipModel.getPhonenum());
        detailaddr.setText(addressAipModel.getTown() + " " + addressAipModel.getDetail());
        et_contact_name.setText(addressAipModel.getPerson());
        ArrayList<String> address = new ArrayList<>();
        address.add(addressAipModel.getProvince());
        address.add(addressAipModel.getCity());
        address.add(addressAipModel.getCounty());
        // Same join as joinRegion but not gated on the cached region lookup, so the names always
        // show here.
        et_contact_address.setText(TextUtils.join(" ", address));
        // Only the city id is written to the AddressModel. The other fields go to the views.
        model.setCityId(cityIdOf(addressAipModel));
    }

    public void fillFullAddress(AddressAipModel addressAipModel,
                                EditText tv_ret_contactperson, EditText tv_ret_contactway,
                                EditText et_history_contact_name, TextView et_contact_address) {
        tv_ret_contactperson.setText(addressAipModel.getPerson());
        tv_ret_contactway.setText(addressAipModel.getPhonenum());
        et_history_contact_name.setText(addressAipModel.getPerson());
        // Writes all five parts, including town and detail, into a single field.
        et_contact_address.setText(joinFullAddress(addressAipModel));
    }
}
