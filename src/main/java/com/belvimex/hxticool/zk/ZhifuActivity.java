/*
 * Shows a grid of purchasable items and builds a signed Alipay order string for the chosen one.
 * bindListeners shows a loading indicator and starts GradeLoadTask for the configured grade. A
 * grid click goes through ZhifuGridItemClickListener. buildOrderString stores the item's service
 * id in the static serviceId, and fetchOrderId then sends it to the server's pay/getorderid
 * endpoint to get an out_trade_no. sign and signType supply the RSA signature and its type
 * parameter for the resulting string.
 */
package com.belvimex.hxticool.zk;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import com.belvimex.hxticool.zk.pay.OrderItem;
import com.belvimex.hxticool.zk.pay.RsaSigner;
import com.belvimex.hxticool.zk.pay.SignKeys;
import com.belvimex.hxticool.zk.tools.HttpUtil;

public class ZhifuActivity extends BaseActivity {
    public static int serviceId = 0;
    ZhifuLoader loader;
    GridView gridView;
    String orderId;
    /**
     * Four icon resources, the first three identical.
     */
    public Integer[] icons = {
        R.drawable.kemu_icon1,
        R.drawable.kemu_icon1,
        R.drawable.kemu_icon1,
        R.drawable.kemu_icon2 };
    String note = "";
    /**
     * Holds OrderItem objects; buildOrderString casts each entry it reads to OrderItem.
     */
    ArrayList items = new ArrayList();
    Handler handler = new ZhifuHandler(this);
    /**
     * Signs the order content with RSA using the private key held in SignKeys.
     */
    static String sign(String content) {
        return RsaSigner.sign(content, SignKeys.PRIVATE_KEY);
    }

    /**
     * Gives the sign_type parameter, quoted like the other order fields, for appending after the
     * signature.
     */
    static String signType() {
        return "sign_type=\"RSA\"";
    }

    // True when both the partner and the seller id are filled in.
    static boolean hasPartnerInfo() {
        return "YOUR_PARTNER_ID".length() > 0 && "YOUR_PARTNER_ID".length() > 0;
    }

    /**
     * Result depends on the static serviceId, so buildOrderString must set it before calling here.
     */
    private String fetchOrderId() {
        HashMap nameValuePairs = new HashMap();
        nameValuePairs.put("username", userInfoBean.getEmail());
        nameValuePairs.put("logintype", "1");
        nameValuePairs.put("token", userInfoBean.getToken());
        HashMap nameValuePairs2 = new HashMap();
        nameValuePairs2.put("grade", getString(R.string.gradeid));
        nameValuePairs2.put("service_id", new StringBuilder(String.valueOf(serviceId)).toString());
        // If the request throws, null is returned. If only JSON parsing throws, orderId still
        // holds the raw response text.
        orderId = null;
        try {
            orderId = HttpUtil.request(String.valueOf(getText(R.string.hxurl).toString()) + "pay/getorderid", nameValuePairs2, nameValuePairs, "GET", "utf-8");


            JSONObject json = new JSONObject(orderId);
            orderId = json.getString("order_id");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderId;
    }

    // Builds the Alipay order info string for the item at the given position.
    final String buildOrderString(int position) {
        // serviceId is assigned first because fetchOrderId below reads it to request the order id.
        serviceId = ((OrderItem) items.get(position)).serviceId;
        String orderInfo = "partner=\"YOUR_PARTNER_ID\"";
        String orderInfo2 = String.valueOf(orderInfo) + "&";
        String orderInfo3 = String.valueOf(orderInfo2) + "seller=\"YOUR_PARTNER_ID\"";
        String orderInfo4 = String.valueOf(orderInfo3) + "&";
        String orderInfo5 = String.valueOf(orderInfo4) + "out_trade_no=\"" + fetchOrderId() + "\"";
        String orderInfo6 = String.valueOf(orderInfo5) + "&";
        String orderInfo7 = String.valueOf(orderInfo6) + "subject=\"" + ((OrderItem) items.get(position)).subject + "\"";
        String orderInfo8 = String.valueOf(orderInfo7) + "&";
        String orderInfo9 = String.valueOf(orderInfo8) + "body=\"" + ((OrderItem) items.get(position)).body + "\"";
        String orderInfo10 = String.valueOf(orderInfo9) + "&";
        // The fixed-price label is stripped so only the amount remains, e.g. "一口价:30" becomes
        // total_fee="30".
        String orderInfo11 = String.valueOf(orderInfo10) + "total_fee=\"" + ((OrderItem) items.get(position)).price.replace("一口价:", "") + "\"";
        String orderInfo12 = String.valueOf(orderInfo11) + "&";
        return String.valueOf(orderInfo12) + "notify_url=\"http://notify.example/payment/notify_url.php\"";
    }

    @Override
    protected final void initViews() {
        this.gridView = (GridView) findViewById(R.id.zhifu_grid);
    }

    @Override
    protected final void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.offline_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected final void initData() {
        // Creates the loader used to populate the grid.
        this.loader = new ZhifuLoader(this, (byte) 0);
    }

    @Override
    protected final void bindListeners() {
        // A fully transparent selector means tapped cells show no highlight.
        this.gridView.setSelector(new ColorDrawable(0));
        this.gridView.setOnItemClickListener(new ZhifuGridItemClickListener(this));
        showLoading();
        new GradeLoadTask(this, (byte) 0).execute(getText(R.string.gradeid).toString());
    }

    final void dismissProgress() {
        try {
            // Clearing the field after dismissing makes repeated calls do nothing; any exception
            // from dismiss is only printed.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
		// initViews looks up R.id.zhifu_grid, so this layout must be set before that lookup can
		// succeed.
		this.setContentView(R.layout.zhifulayout);
		this.setTitleVisible(false);
		super.onCreate(savedInstanceState);
	}

}
