/*
 * Dialog that shows a cash voucher: a QR code and a barcode built from the code string, the code
 * text, a usage note with the amount, an expiry date and an optional success line. onCreate only
 * sets the layout, which Dialog runs when it is first created or shown. initViews must come after
 * that, because it looks the views up. The show methods must come after initViews, because they
 * write into the fields it fills. The close image dismisses the dialog.
 */
package com.lanvovio.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.utils.BitmapUtils;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.DateUtils;

public class VoucherDialog extends Dialog {

    private ImageView qrImage;
    private ImageView barcodeImage;
    private ImageView closeImage;
    private TextView successText;
    private TextView codeText;
    private TextView contentText;
    private TextView expireText;

    public VoucherDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog);
    }

    public void initViews() {
        qrImage = (ImageView) findViewById(R.id.img_qr);
        barcodeImage = (ImageView) findViewById(R.id.img_barcode);
        closeImage = (ImageView) findViewById(R.id.img_close);
        successText = (TextView) findViewById(R.id.text_succ);
        // The success line starts hidden; showAwardResult is the only method that shows it.
        successText.setVisibility(View.GONE);
        codeText = (TextView) findViewById(R.id.text_code);
        contentText = (TextView) findViewById(R.id.text_content);
        expireText = (TextView) findViewById(R.id.text_diedline);

        closeImage.setOnClickListener(new DialogCloseListener(this));
    }

    public void showQrCode(String code) {
        qrImage.setImageBitmap(BitmapUtils.createQrBitmap(code));
    }

    public void showBarcode(String code) {
        // The barcode is drawn at 280 by 80, with the final flag passed as false.
        barcodeImage.setImageBitmap(BitmapUtils.createBarcodeWithText(getContext(), code, 280, 80, false));
    }

    public void showVoucher(String code, String amount, String endTime) {
        codeText.setText(code);
        // The amount string is placed as given into the fixed usage sentence.
        contentText.setText(String.format("在本店购物时，请在结账前出示此券，凭此券可抵扣%s元现金", amount));
        // endTime is shown only after DateUtils.formatDate converts it.
        expireText.setText("有效期至：" + DateUtils.formatDate(endTime));
    }

    public void showAwardResult(String awardType, String code, String amount, String endTime) {
        // A valid award type shows the success line with that type and the amount, and otherwise
        // the line is hidden, so one dialog serves both cases.
        if (CommonUtils.isValidString(awardType)) {
            successText.setVisibility(View.VISIBLE);
            successText.setText(String.format("恭喜您已经成功领取%s%s元现金抵用券，",
                    awardType, amount));
        } else {
            successText.setVisibility(View.GONE);
        }
        // The voucher fields are filled in either way.
        showVoucher(code, amount, endTime);
    }
}
