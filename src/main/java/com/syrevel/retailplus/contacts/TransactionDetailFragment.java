/*
 * Edits a customer's purchase record (date, product name, unit price, quantity, amount) and
 * submits it as either an add or an update. The constructor picks update mode when the given
 * purchase already has a date and a product name. onCreateView runs findView, initData and
 * addAction in that order. initData pre-fills the fields and then attaches watchers that keep the
 * amount equal to unit price times quantity. saveData validates the fields, shows a progress
 * dialog and calls the customer service with one of two handlers. Either handler closes that
 * dialog, shows a toast, and goes back on success.
 */
package com.syrevel.retailplus.contacts;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbWheelView;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.Purchase;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.MoneyValueFilter;
import com.syrevel.util.TimeHelp;
import com.syrevel.util.Tool;

import java.math.BigDecimal;
import java.util.Calendar;

public class TransactionDetailFragment extends Fragment implements ActivityInterface {
    private View mView;
    // navigator
    private ImageView mImgToNext;
    // 日期
    private TextView mDate;
    // 产品名称
    private EditText mProductName;
    // 单价
    private EditText mUnitPrice;
    // 数量
    private EditText mQty;
    // 金额
    private EditText mAmount;
    // 货币符号
    private TextView mAmountSign1,mAmountSign2;

    /**
     * Date wheel dialog, kept as a field so the wheel's clear and confirm buttons can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Progress dialog opened by saveData and closed by whichever handler receives the reply.
     */
    private ProgressDialog mProgress;
    private Customer mCustomer;
    private Purchase mPurchase;
    /**
     * Latest parsed unit price and quantity, shared by the two watchers so each can multiply its
     * new value by the other's current one.
     */
    private double unitPrices = 0;
    private long qtys = 0;
    /**
     * Trimmed field texts captured by saveData.
     */
    private String date,productName,unitPrice,qty,amount;

    /**
     * True when editing an existing purchase. It picks updatePurchase over addPurchase and stops
     * initData from overwriting the date.
     */
    private boolean isUpdate = false;

    /**
     * Leaves mCustomer and mPurchase null.
     */
    public TransactionDetailFragment() {
    }

    /**
     * purchase must be non-null. Update mode needs both a non-empty purchase date and a non-empty
     * product name, so a purchase with only a date is still added as new.
     */
    public TransactionDetailFragment(Customer customer, Purchase purchase) {
        this.mCustomer = customer;
        this.mPurchase = purchase;
        if(purchase.getPurchaseDate()!= null && !purchase.getPurchaseDate().equals("")
                && purchase.getProductName()!= null && !purchase.getProductName().equals("")) {
            isUpdate = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.transaction_detail, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findView() {
        mImgToNext = mView.findViewById(R.id.transaction_detail_to_next);
        mDate = mView.findViewById(R.id.tv_transaction_date);
        mProductName = mView.findViewById(R.id.et_transaction_product_name);
        mUnitPrice = mView.findViewById(R.id.et_transaction_detail_unit_price);
        mQty = mView.findViewById(R.id.et_transaction_qty);
        mAmount = mView.findViewById(R.id.et_transaction_amount);
        mAmountSign1 = mView.findViewById(R.id.tv_transaction_detail_show);
        mAmountSign2 = mView.findViewById(R.id.tv_transaction_detail_show_2);
    }

    @Override
    public void initData() {
        if (ConstantNet.isJapanVersion()) {
            mAmountSign1.setVisibility(View.INVISIBLE);
            mAmountSign2.setVisibility(View.INVISIBLE);
        } else {
            mAmountSign1.setVisibility(View.VISIBLE);
            mAmountSign2.setVisibility(View.VISIBLE);
        }

        // Unit price is limited to 9 characters, plus whatever MoneyValueFilter enforces, quantity
        // to 6, and amount to 16.
        mUnitPrice.setFilters(new InputFilter[]{new MoneyValueFilter(),
                new InputFilter.LengthFilter(9)});
        mQty.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        // Zero or null numeric values are skipped, so their fields stay empty instead of showing
        // 0. Quantity and price also seed qtys and unitPrices, so the first edit multiplies
        // against the stored values.
        if(mPurchase != null) {

            if(mPurchase.getProductName() != null && !mPurchase.getProductName().equals("")) {
                mProductName.setText(mPurchase.getProductName());
            }

            if(mPurchase.getPurchaseDate() != null && !mPurchase.getPurchaseDate().equals("")) {
                mDate.setText(mPurchase.getPurchaseDate());
            }

            // These setText calls run before the watchers are attached, so the stored amount is
            // shown as saved and not recomputed.
            if(mPurchase.getProductAmount() != null && mPurchase.getProductAmount() != 0.0) {
                mAmount.setText(mPurchase.getProductAmount() + "");
            }

            if(mPurchase.getProductQty() != null && mPurchase.getProductQty() != 0) {
                mQty.setText(mPurchase.getProductQty() + "");
                qtys = mPurchase.getProductQty();
            }

            if(mPurchase.getProductPrice() != null && mPurchase.getProductPrice() != 0.0) {
                mUnitPrice.setText(mPurchase.getProductPrice() + "");
                unitPrices = mPurchase.getProductPrice();
            }

        }

        if(!isUpdate) {
            // New records default to the system date, keeping only the text before the first
            // space.
            String dateSystem = Tool.getSystemDate().split(" ")[0];
            mDate.setText(dateSystem);
        }

        mUnitPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // An empty field counts as 0.0. The amount is rebuilt from the String forms of
                // both numbers, so price 2.5 and quantity 3 give "7.5" with no binary rounding
                // digits. An empty price with quantity 3 gives "0.0".
                if (s != null) {
                    if (!"".equals(s.toString())) {
                       unitPrices = Double.parseDouble(s.toString());
                    } else {
                        unitPrices = 0.0;
                    }
                    String amounts = new BigDecimal(String.valueOf(unitPrices)).multiply(
                            new BigDecimal(String.valueOf(qtys)))
                            .toString();
                    // mAmount has no watcher of its own, so writing it here cannot trigger a loop.
                    mAmount.setText(amounts);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mQty.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Same recomputation as the price watcher, driven by quantity: price 1.2 with
                // quantity 5 gives "6.0".
                if (s != null) {
                    if (!"".equals(s.toString())) {
                        qtys = Long.parseLong(s.toString());
                    } else {
                        qtys = 0L;
                    }
                    String amounts = new BigDecimal(String.valueOf(unitPrices)).multiply(
                            new BigDecimal(String.valueOf(qtys)))
                            .toString();
                    mAmount.setText(amounts);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void addAction() {
        /*----------------日期---------------*/
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is positioned 400 pixels down through its window attributes before
                // show(). The wheels are bound after show() because their buttons dismiss
                // alertDialog.
                View view = getActivity().getLayoutInflater().inflate(R.layout.date_show, null);
                alertDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
                alertDialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
                wmlp.x = 0;
                wmlp.y = 400;
                alertDialog.show();
                //获得wheel
                initWheelDate(view, mDate);
            }
        });

        mImgToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    /*------------------------------------保存数据---------------------------------*/
    public void saveData() {
        // Validation stops at the first problem, in this order: date, product name, unit price,
        // quantity. It shows a toast and returns without sending anything. Amount is optional; if
        // empty, productAmount is never set on the purchase.
        Purchase purchase = new Purchase();

        date = mDate.getText().toString().trim();
        productName = mProductName.getText().toString().trim();
        unitPrice = mUnitPrice.getText().toString().trim();
        qty = mQty.getText().toString().trim();
        amount = mAmount.getText().toString().trim();

        // Store and customer ids come from mCustomer, so this requires the constructor that sets
        // it.
        purchase.setStoreId(mCustomer.getStoreId());
        purchase.setCustomerId(mCustomer.getCustomerId());
        if (date != null && !date.equals("")) {
            purchase.setPurchaseDate(date);
        } else {
            Tool.showToast(R.string.The_date_can_not_be_empty);
            return;
        }
        if (productName != null && !productName.equals("")) {
            purchase.setProductName(productName);
        } else {
            Tool.showToast(R.string.product_qty_name_price_not_empty);
            return;
        }
        if (unitPrice != null && !unitPrice.equals("")) {
            purchase.setProductPrice(Double.parseDouble(unitPrice));
        } else {
            Tool.showToast(R.string.product_qty_name_price_not_empty);
            return;
        }
        if (qty != null && !qty.equals("")) {
            purchase.setProductQty(Long.parseLong(qty));
        } else {
            Tool.showToast(R.string.product_qty_name_price_not_empty);
            return;
        }
        if (amount != null && !amount.equals("")) {
            purchase.setProductAmount(Double.parseDouble(amount));
        }

        if(isUpdate){
            // An update reuses the existing purchase id; an add leaves it unset.
            purchase.setPurchaseId(mPurchase.getPurchaseId());
            mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
            Control.getControl().getCustomerService().updatePurchase(getActivity(), mUpdatePurchaseHandler, purchase);
        } else {
            mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
            Control.getControl().getCustomerService().addPurchase(getActivity(), mPurchaseHandler, purchase);
        }
    }

    /**
     * Handles the update reply and closes the progress dialog first, for every message code. what
     * 1 shows success and goes back when isSuccess is true, and otherwise toasts the response
     * text. what 2 shows a generic failure, and what 3 toasts errorDesc. Other codes only close
     * the dialog.
     */
    private Handler mUpdatePurchaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            BaseHelper.closeProgress(mProgress);
            String errorDesc = bundle.getString("errorDesc", "");
            String response = bundle.getString("response", "");
            switch (msg.what) {
                case 1:
                    Boolean isSuccess = bundle.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        Tool.showToast(R.string.submit_success);
                        // The fragment may be detached by the time the reply arrives, so going
                        // back is skipped when there is no activity.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    } else {
                        Tool.showToast(response);
                    }
                    break;
                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;
                case 3:
                    Tool.showToast(errorDesc);
                    break;
            }
        }
    };

    /**
     * Add-reply counterpart of mUpdatePurchaseHandler with the same message codes and outcomes.
     */
    private Handler mPurchaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            BaseHelper.closeProgress(mProgress);
            String errorDesc = bundle.getString("errorDesc", "");
            String response = bundle.getString("response", "");
            switch (msg.what) {
                case 1:
                    Boolean isSuccess = bundle.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        Tool.showToast(R.string.submit_success);
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    } else {
                        Tool.showToast(response);
                    }
                    break;
                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;
                case 3:
                    Tool.showToast(errorDesc);
                    break;
            }

        }
    };

    //*------------------------------显示日期---------------------------*//
    public void initWheelDate(View viewDate, final TextView name) {

        final TextView dateShowDelete = viewDate.findViewById(R.id.date_show_delete);
        final TextView dateShowSubmit = viewDate.findViewById(R.id.date_show_submit);
        int choseYear, choseMonth, choseDay;
        String string = mDate.getText().toString();
        Calendar c = Calendar.getInstance();
        if (string != null && !string.equals("")) {
            String[] date = string.split("-");
            choseYear = Integer.parseInt(date[0]);
            choseMonth = Integer.parseInt(date[1]);
            choseDay = Integer.parseInt(date[2]);
        } else {
            choseYear = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month parsed from
            // the text.
            choseMonth = c.get(Calendar.MONTH) + 1;
            choseDay = c.get(Calendar.DAY_OF_MONTH);
        }

        final AbWheelView mWheelViewY = viewDate.findViewById(R.id.wheelViewDate1);
        final AbWheelView mWheelViewM = viewDate.findViewById(R.id.wheelViewDate2);
        final AbWheelView mWheelViewD = viewDate.findViewById(R.id.wheelViewDate3);
        mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

        // The years offered run from 1900 to 2020. The hosting activity must be a
        // PurchaseRecordActivity, or this cast throws.
        AbWheelUtil.initWheelDatePicker((PurchaseRecordActivity) getActivity(), name, mWheelViewY, mWheelViewM, mWheelViewD, choseYear, choseMonth, choseDay, 1900, 2020, true);

        dateShowDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the date, after which saveData refuses to submit until a date
                // is picked again.
                alertDialog.dismiss();
                mDate.setText("");
            }
        });

        dateShowSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // Reads the selected text of each wheel. It passes them through
                // TimeHelp.notFutureTime and then AbStrUtil.dateTimeFormat before writing the
                // result to the date field.
                int iy = mWheelViewY.getCurrentItem();
                String dy = mWheelViewY.getAdapter().getItem(iy);
                int im = mWheelViewM.getCurrentItem();
                String dm = mWheelViewM.getAdapter().getItem(im);
                int id = mWheelViewD.getCurrentItem();
                String dd = mWheelViewD.getAdapter().getItem(id);

                String date = TimeHelp.notFutureTime(dy, dm, dd);

                mDate.setText(AbStrUtil.dateTimeFormat(date));
            }
        });
    }
}
