/*
 * Runs a water-ordering screen. The campus, building, floor and room spinners are filled one level
 * at a time from server lists, a product spinner is filled separately, and a button places the
 * order. Every request goes through NetConnect with the one shared handler, and the request code
 * (1 to 8) given to each NetParam picks the branch in handleMsg that uses the reply, often by
 * firing the next request. The greetInfo field holds the current address choice and productInfo
 * the chosen product; validate() and buyWaterOrder() both read them. Choosing a higher address
 * level clears the lower fields and empties their spinners before reloading them.
 */
package com.evmenia.schoollife.water.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.water.entity.GreetInfo;
import com.evmenia.schoollife.water.entity.GreetTreeInfo;
import com.evmenia.schoollife.water.entity.ProductInfo;
import com.evmenia.schoollife.water.ui.activity.WaterActivity;
import com.evmenia.schoollife.water.ui.adapter.AreaSpinnerAdapter;
import com.evmenia.schoollife.water.ui.adapter.WaterProductAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyWaterFragment extends Fragment {

    private Spinner areaSpinner;

    private Spinner banSpinner;

    private Spinner floorSpinner;

    private Spinner roomSpinner;

    private Spinner prodSpinner;

    private Button buyWaterBtn;

    /**
     * Shared by every request in this fragment; it is created in setUpView, so no request may be
     * sent before setUpView has run.
     */
    private BaseHandler handler;

    private LinearLayout back;

    private TextView title;

    /**
     * Null until the code 3 reply arrives, so validate() refuses to order before then. Its id/name
     * pairs come from the saved address in that reply, from a default to the first list entry, or
     * from spinner selections.
     */
    private GreetInfo greetInfo;

    /**
     * Set to the first product when the code 7 reply arrives, and replaced on each product spinner
     * selection; null if the product list was empty.
     */
    private ProductInfo productInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_water, container, false);
        // Must come before the two init calls because it builds the handler they pass to NetParam;
        // the area chain and the product list are then requested independently of each other.
        setUpView(view);
        initAreaList();
        initProdInfo();
        return view;
    }

    private void setUpView(View view) {
        this.areaSpinner = (Spinner) view.findViewById(R.id.school_area_s);
        this.banSpinner = (Spinner) view.findViewById(R.id.school_ban_s);
        this.floorSpinner = (Spinner) view.findViewById(R.id.school_floor_s);
        this.roomSpinner = (Spinner) view.findViewById(R.id.school_room_s);
        this.prodSpinner = (Spinner) view.findViewById(R.id.water_prod_s);
        this.buyWaterBtn = (Button) view.findViewById(R.id.buy_water_btn);
        buyWaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address and product are checked locally first; only after that is the server
                // asked (request code 1) whether a recent order exists.
                if (validate()) {
                    validatePreOrder();
                }
            }
        });
        this.back = (LinearLayout) view.findViewById(R.id.common_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen is looked up by the key "uikey_main"; if no class is found the
                // tap does nothing, and unlike CompanyDescFragment this fragment does not finish
                // its activity.
                Class<?> descClass = UiTool.getUiClass(BuyWaterFragment.this.getActivity(), "uikey_main");
                if (descClass != null) {
                    Intent intent = new Intent(BuyWaterFragment.this.getActivity(), descClass);
                    BuyWaterFragment.this.startActivity(intent);
                }
            }
        });
        this.title = (TextView) view.findViewById(R.id.tv_common_title);
        title.setText("一键订水");
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                // Codes 2 to 6 form a chain, area list, saved address, buildings, floors, rooms,
                // where each reply sends the next request; code 7 is the product list, 1 is the
                // pre-order check and 8 is the order result.
                switch (returnCode) {
                    case 1:
                        try {
                            // Boolean.parseBoolean is true only for the text "true" in any letter
                            // case; any other detail, including null, leads to the confirmation
                            // dialog instead of an immediate order.
                            boolean flag = Boolean.parseBoolean(detail);
                            if (flag) {
                                buyWaterOrder();
                            } else {
                                confirmDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        ArrayList<GreetTreeInfo> temp = (ArrayList<GreetTreeInfo>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<GreetTreeInfo>>() {
                                }.getType());
                        AreaSpinnerAdapter spinnerAdapter = new AreaSpinnerAdapter(BuyWaterFragment.this.getActivity(),
                                temp);
                        areaSpinner.setAdapter(spinnerAdapter);
                        // The saved address is requested only after the area adapter is set, so
                        // case 3 has a list to search when it preselects the campus.
                        initUserBanInfo();

                        break;
                    case 3:
                        // The whole greetInfo is replaced by the user's saved address, then the
                        // campus spinner is moved to the entry whose id equals campusId.
                        greetInfo = JsonTool.paraseObject(detail, GreetInfo.class);
                        setSpinnerItemSelectedByValue(areaSpinner, greetInfo.campusId);
                        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                AreaSpinnerAdapter areaSpinnerAdapter = (AreaSpinnerAdapter) areaSpinner.getAdapter();
                                GreetTreeInfo areaTreeInfo = areaSpinnerAdapter.getItem(position);
                                Log.d("TAG", areaTreeInfo.codeName);
                                // A new campus makes every lower id and name stale, so they are
                                // cleared and the lower spinners emptied; validate() then blocks
                                // ordering until the new lists have refilled them.
                                greetInfo.campusId = areaTreeInfo.id;
                                greetInfo.campusName = areaTreeInfo.codeName;
                                greetInfo.buildId = null;
                                greetInfo.buildName = null;
                                greetInfo.floorId = null;
                                greetInfo.floorCode = null;
                                greetInfo.roomId = null;
                                greetInfo.roomCode = null;

                                banSpinner.setAdapter(null);
                                floorSpinner.setAdapter(null);
                                roomSpinner.setAdapter(null);
                                initBanInfo(areaTreeInfo.id);



                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // Continues the chain with the buildings of the saved campus, which keeps
                        // the saved buildId so case 4 can preselect it.
                        initBanInfo(greetInfo.campusId);
                        break;
                    case 4:
                        ArrayList<GreetTreeInfo> banList = (ArrayList<GreetTreeInfo>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<GreetTreeInfo>>() {
                                }.getType());

                        AreaSpinnerAdapter spinnerAdapter1 = new AreaSpinnerAdapter(BuyWaterFragment.this.getActivity(),
                                banList);
                        banSpinner.setAdapter(spinnerAdapter1);

                        // When no building is set, for example after a campus change cleared it,
                        // the first entry becomes the default so the chain can go on: with a list
                        // [A, B], buildId becomes A's id and initFloorInfo is called with A's id.
                        if (TextUtils.isEmpty(greetInfo.buildId) && banList != null && !banList.isEmpty()) {
                            GreetTreeInfo greetTreeInfo = banList.get(0);
                            greetInfo.buildId = greetTreeInfo.id;
                            greetInfo.buildName = greetTreeInfo.codeName;
                        }

                        setSpinnerItemSelectedByValue(banSpinner, greetInfo.buildId);
                        banSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                AreaSpinnerAdapter areaSpinnerAdapter = (AreaSpinnerAdapter) banSpinner.getAdapter();
                                GreetTreeInfo areaTreeInfo = areaSpinnerAdapter.getItem(position);
                                Log.d("TAG", areaTreeInfo.codeName);
                                // A new building clears the floor and room choice and reloads
                                // floors for it, mirroring the campus listener one level lower.
                                greetInfo.buildId = areaTreeInfo.id;
                                greetInfo.buildName = areaTreeInfo.codeName;
                                greetInfo.floorId = null;
                                greetInfo.floorCode = null;
                                greetInfo.roomId = null;
                                greetInfo.roomCode = null;

                                floorSpinner.setAdapter(null);
                                roomSpinner.setAdapter(null);
                                initFloorInfo(areaTreeInfo.id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        initFloorInfo(greetInfo.buildId);
                        break;
                    case 5:
                        List<GreetTreeInfo> floorList = (List<GreetTreeInfo>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<GreetTreeInfo>>() {
                                }.getType());

                        AreaSpinnerAdapter spinnerAdapter2 = new AreaSpinnerAdapter(BuyWaterFragment.this.getActivity(),
                                floorList);
                        floorSpinner.setAdapter(spinnerAdapter2);
                        // Same defaulting rule as for buildings: an empty floorId takes the first
                        // floor, otherwise the saved floor stays and is preselected below.
                        if (TextUtils.isEmpty(greetInfo.floorId) && !floorList.isEmpty()) {
                            GreetTreeInfo greetTreeInfo = floorList.get(0);
                            greetInfo.floorId = greetTreeInfo.id;
                            greetInfo.floorCode = greetTreeInfo.codeName;
                        }

                        setSpinnerItemSelectedByValue(floorSpinner, greetInfo.floorId);
                        floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                AreaSpinnerAdapter areaSpinnerAdapter = (AreaSpinnerAdapter) floorSpinner.getAdapter();
                                GreetTreeInfo areaTreeInfo = areaSpinnerAdapter.getItem(position);
                                Log.d("TAG", areaTreeInfo.codeName);
                                greetInfo.floorId = areaTreeInfo.id;
                                greetInfo.floorCode = areaTreeInfo.codeName;

                                greetInfo.roomId = null;
                                greetInfo.roomCode = null;
                                roomSpinner.setAdapter(null);
                                initRoomInfo(areaTreeInfo.id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // Loads rooms for the chosen or defaulted floor, which is the last request
                        // of the address chain.
                        initRoomInfo(greetInfo.floorId);
                        break;
                    case 6:
                        List<GreetTreeInfo> roomList = (List<GreetTreeInfo>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<GreetTreeInfo>>() {
                                }.getType());

                        AreaSpinnerAdapter spinnerAdapter3 = new AreaSpinnerAdapter(BuyWaterFragment.this.getActivity(),
                                roomList);
                        roomSpinner.setAdapter(spinnerAdapter3);
                        // Rooms are the last level, so a room selection only updates roomId and
                        // roomCode and sends no further request.
                        if (TextUtils.isEmpty(greetInfo.roomId) && !roomList.isEmpty()) {
                            GreetTreeInfo greetTreeInfo = roomList.get(0);
                            greetInfo.roomId = greetTreeInfo.id;
                            greetInfo.roomCode = greetTreeInfo.codeName;
                        }

                        setSpinnerItemSelectedByValue(roomSpinner, greetInfo.roomId);
                        roomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                AreaSpinnerAdapter areaSpinnerAdapter = (AreaSpinnerAdapter) roomSpinner.getAdapter();
                                GreetTreeInfo areaTreeInfo = areaSpinnerAdapter.getItem(position);
                                Log.d("TAG", areaTreeInfo.codeName);
                                greetInfo.roomId = areaTreeInfo.id;
                                greetInfo.roomCode = areaTreeInfo.codeName;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        break;

                    case 7:
                        List<ProductInfo> productInfoList = (List<ProductInfo>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<ProductInfo>>() {
                                }.getType());
                        // No product preselected when the list is empty; validate() then asks for one
                        BuyWaterFragment.this.productInfo = productInfoList.isEmpty() ? null : productInfoList.get(0);
                        // Products use their own adapter type, so setSpinnerItemSelectedByValue,
                        // which casts to AreaSpinnerAdapter, is not used for this spinner.
                        WaterProductAdapter waterProductAdapter = new WaterProductAdapter(BuyWaterFragment.this.getActivity(),
                                productInfoList);
                        prodSpinner.setAdapter(waterProductAdapter);
                        prodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                       long id) {
                                WaterProductAdapter waterProductAdapter = (WaterProductAdapter) prodSpinner
                                        .getAdapter();
                                ProductInfo selectPorductInfo = waterProductAdapter.getItem(position);
                                Log.d("TAG", selectPorductInfo.prodName);
                                productInfo = selectPorductInfo;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        break;
                    case 8:
                        UiTool.showToast(BuyWaterFragment.this.getActivity(), "订水成功！");
                        ((WaterActivity) getActivity()).setTabSelection(2);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Only the token is sent; the boolean reply is handled in case 1, which either orders directly
     * or asks the user to confirm.
     */
    private void validatePreOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(getActivity(), "/waterapi/waterContrast", params, handler, 1);
        new NetConnect().addNet(netParam);
    }

    /**
     * The message says the user already ordered water within three days; confirming calls
     * buyWaterOrder without a second server check, and cancelling only closes the dialog.
     */
    protected void confirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您在三天内订过水，确认再次订水？");
        builder.setTitle("订水提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                buyWaterOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Sent without parameters, and the reply fills the top-level campus spinner (request code 2).
     */
    private void initAreaList() {
        NetParam netParam = new NetParam(getActivity(), "/waterapi/getGreetList", handler, 2);
        new NetConnect().addNet(netParam);
    }

    /**
     * Fetches the address stored for the current user (request code 3); its reply seeds greetInfo
     * and starts loading buildings.
     */
    private void initUserBanInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(getActivity(), "/waterapi/queryGreetInfo", params, handler, 3);
        new NetConnect().addNet(netParam);
    }

    /**
     * The same list endpoint serves every level; the stype value together with the parent id
     * selects which child list comes back, here as request code 4.
     */
    private void initBanInfo(String areaId) {
        Map<String, String> params = new HashMap<>();
        params.put("stype", "C");
        params.put("id", areaId);
        NetParam netParam = new NetParam(getActivity(), "/waterapi/getGreetList", params, handler, 4);
        new NetConnect().addNet(netParam);

    }

    /**
     * Same endpoint with stype "B" and a building id; the reply arrives as request code 5 and
     * fills the floor spinner.
     */
    private void initFloorInfo(String banId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("stype", "B");
        params.put("id", banId);
        NetParam netParam = new NetParam(getActivity(), "/waterapi/getGreetList", params, handler, 5);
        new NetConnect().addNet(netParam);

    }

    /**
     * Selects the entry whose id equals value, or the first entry when value is empty; if no id
     * matches, the selection is left unchanged. With ids [x, y, z] and value "y", position 1 is
     * selected. The adapter must be an AreaSpinnerAdapter.
     */
    private static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        if (!TextUtils.isEmpty(value)) {
            AreaSpinnerAdapter apsAdapter = (AreaSpinnerAdapter) spinner.getAdapter();
            int k = apsAdapter.getCount();
            for (int i = 0; i < k; i++) {
                if (value.equals(((GreetTreeInfo) apsAdapter.getItem(i)).id)) {
                    spinner.setSelection(i, true);
                    break;
                }
            }
        } else {
            spinner.setSelection(0, true);
        }
    }

    /**
     * Stype "F" with a floor id; the reply arrives as request code 6.
     */
    private void initRoomInfo(String floorId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("stype", "F");
        params.put("id", floorId);
        NetParam netParam = new NetParam(getActivity(), "/waterapi/getGreetList", params, handler, 6);
        new NetConnect().addNet(netParam);

    }

    /**
     * Request code 7; the reply fills the product spinner and preselects the first product.
     */
    private void initProdInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(getActivity(), "/waterapi/queryWaterProductInfo", params,
                handler, 7);
        new NetConnect().addNet(netParam);
    }

    /**
     * Checks run in order campus, building, floor, room, product; only the first failure is shown
     * as a toast, and true is returned only when every id and name is non-empty and a product with
     * a name is chosen.
     */
    private boolean validate() {
        boolean flag = false;
        if (greetInfo == null) {
            UiTool.showToast(getActivity(), "请选择校区");
        } else if (TextUtils.isEmpty(greetInfo.campusId) || TextUtils.isEmpty(greetInfo.campusName)) {
            UiTool.showToast(getActivity(), "请选择校区");
        } else if (TextUtils.isEmpty(greetInfo.buildId) || TextUtils.isEmpty(greetInfo.buildName)) {
            UiTool.showToast(getActivity(), "请选择楼栋");
        } else if (TextUtils.isEmpty(greetInfo.floorId) || TextUtils.isEmpty(greetInfo.floorCode)) {
            UiTool.showToast(getActivity(), "请选择楼层");
        } else if (TextUtils.isEmpty(greetInfo.roomId) || TextUtils.isEmpty(greetInfo.roomCode)) {
            UiTool.showToast(getActivity(), "请选择房号");
        } else if (productInfo == null || TextUtils.isEmpty(productInfo.prodName)) {
            UiTool.showToast(getActivity(), "请选择产品");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Relies on validate() having passed, so greetInfo and productInfo are non-null here. Only the
     * building id is sent as an id; the other address levels are sent by their display names,
     * along with the product id.
     */
    private void buyWaterOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("banId", greetInfo.buildId);
        params.put("prodId", String.valueOf(productInfo.prodId));
        params.put("schoolArea", greetInfo.campusName);
        params.put("schoolBan", greetInfo.buildName);
        params.put("schoolFloor", greetInfo.floorCode);
        params.put("schoolRoom", greetInfo.roomCode);

        NetParam netParam = new NetParam(getActivity(), "/waterapi/addWaterInfo", params, handler, 8);
        new NetConnect().addNet(netParam);

    }

}
