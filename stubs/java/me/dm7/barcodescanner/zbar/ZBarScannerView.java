/*
 * Stand-in for ZBar's camera scanner view (me.dm7.barcodescanner:zbar), whose real library loads
 * a native decoder built only for devices. Written for this project from the app's calls: in place
 * of the camera preview it shows a text field and a "Imbas" button; the text typed (or set by the
 * host) is handed to the ResultHandler as the scanned code. As with the camera, one code is handed
 * over per start or resumeCameraPreview, and nothing while the camera is stopped.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ZBarScannerView extends LinearLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final EditText code;
    private ResultHandler resultHandler;
    private boolean previewing;

    public ZBarScannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        code = new EditText(context);
        code.setHint("Kod bar");
        Button scan = new Button(context);
        scan.setText("Imbas");
        scan.setOnClickListener(v -> deliver());
        addView(code, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scan, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        previewing = true;
    }

    private void deliver() {
        if (!previewing || resultHandler == null) {
            return;
        }
        previewing = false;
        Result result = new Result();
        result.setContents(code.getText().toString());
        resultHandler.handleResult(result);
    }
}
