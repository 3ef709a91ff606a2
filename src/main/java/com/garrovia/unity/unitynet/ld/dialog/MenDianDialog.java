/*
 * Lists stores in a ListView through MenDianAdapter. When a row is tapped, the dialog closes
 * itself and reports that row's position to the listener set by setClicklistener.
 */
package com.garrovia.unity.unitynet.ld.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.bean.MenDian;
import com.garrovia.unity.unitynet.ld.adapter.MenDianAdapter;

import java.util.List;

/**
 * 门店Dialog
 */
public class MenDianDialog extends Dialog {

    private Context context;

    /**
     * Store list given by the caller and handed straight to the adapter; the reported position
     * indexes the rows the adapter shows from it.
     */
    private List<MenDian> mlist;

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        public void onok(int position);


    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private ListView mendian_listView;

    public MenDianDialog(Context context, List<MenDian> mlist) {
        super(context);
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, as Android rejects window
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mendian);
        init();

    }

    private void init() {
        mendian_listView = (ListView) findViewById(R.id.mendian_listView);
        MenDianAdapter adapter = new MenDianAdapter(context, mlist);
        mendian_listView.setAdapter(adapter);
        mendian_listView.setOnItemClickListener(new clickListener());
    }

    private class clickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog closes on any row tap, with no confirmation step before the position is
            // reported.
            dismiss();
            clickListenerInterface.onok(position);
        }
    }
}
