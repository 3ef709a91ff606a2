/*
 * Tests the address list, `MyAddressActivity`, and the add/edit form, `AddNewAddressActivity`,
 * against the local server. One test adds an address through the region picker, edits it and sets
 * another address as default; the other checks that incomplete or failing saves are refused.
 * `list` starts a new list screen each time and waits for an exact row count, so every check sees
 * data freshly loaded from the server. `rowView` and `row` build rows straight from the adapter
 * and read their text.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AddressTest extends AppTestBase {

    @Test
    public void addWithTheRegionPickerEditAndSetTheDefault() {
        logIn();
        // The demo user starts with two addresses, and the first row is expected to be 文三路100号.
        MyAddressActivity addresses = list(2);
        assertEquals("文三路100号", row(addresses, 0, R.id.tv_myaddres_address));
        click(addresses, R.id.tv_address_addnewaddress);
        AddNewAddressActivity add = next(addresses, AddNewAddressActivity.class);
        fill(add, "王五", "13700000000", "古墩路8号");
        // The area control is clicked again until the picker titled 选择城市 appears, since it may not
        // open on the first click.
        waitFor(() -> {
            click(add, R.id.tv_newaddress_area);
            return "选择城市".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        });
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) Shadows.shadowOf(picker).getView()).getChildAt(2)).setValue(3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "浙江省杭州市滨江区".equals(((TextView) add.findViewById(R.id.tv_newaddress_area)).getText().toString()));
        click(add, R.id.tv_newaddress_finish);
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        addresses = list(3);
        // The new address is expected as the first row.
        assertEquals("古墩路8号", row(addresses, 0, R.id.tv_myaddres_address));
        assertEquals("浙江省杭州市滨江区", row(addresses, 0, R.id.tv_myaddres_street));

        // The edit button of row 2 opens the form, and the edited street is expected afterwards in
        // row 0.
        rowView(addresses, 2).findViewById(R.id.tv_myaddres_edit).performClick();
        AddNewAddressActivity edit = next(addresses, AddNewAddressActivity.class);
        // The street is set and saved again until the form finishes, since one save may not close
        // it.
        waitFor(() -> {
            ((EditText) edit.findViewById(R.id.ed_newaddress_clear)).setText("江南大道2号");
            click(edit, R.id.tv_newaddress_finish);
            return edit.isFinishing();
        });
        addresses = list(3);
        assertEquals("江南大道2号", row(addresses, 0, R.id.tv_myaddres_address));
        assertEquals("浙江省杭州市滨江区", row(addresses, 0, R.id.tv_myaddres_street));

        // Making row 1 the default is expected to put 文三路100号 back at the top of the list.
        rowView(addresses, 1).findViewById(R.id.tv_myaddres_default).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文三路100号", row(list(3), 0, R.id.tv_myaddres_address));
    }

    @Test
    public void anAddressWithAMissingFieldIsNotSaved() {
        logIn();
        AddNewAddressActivity add = start(AddNewAddressActivity.class, null);
        // A blank name must be refused, and the form must stay open.
        fill(add, "", "13700000000", "古墩路8号");
        click(add, R.id.tv_newaddress_finish);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        fill(add, "王五", "13700000000", "古墩路8号");
        // The toast record is cleared so that the next assertion sees a new toast, not the earlier
        // one.
        ShadowToast.reset();
        // Even with every text field filled the save is refused, because no region has been chosen
        // on this form.
        click(add, R.id.tv_newaddress_finish);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // Still two rows, so neither refused attempt reached the server.
        list(2);
        // With the server stopped, saving a prefilled edit form must give the same refusal, and
        // neither form may finish.
        server.stop();
        AddNewAddressActivity edit = start(AddNewAddressActivity.class, new Intent()
                .putExtra("id", "2").putExtra("receiver", "张三").putExtra("phoneNum", "13800000000")
                .putExtra("area", "浙江省杭州市滨江区").putExtra("address", "江南大道1号"));
        waitFor(() -> true);
        ShadowToast.reset();
        click(edit, R.id.tv_newaddress_finish);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing() || edit.isFinishing());
    }

    /** The address list as the personal centre opens it, once it shows the given number of rows. */
    private static MyAddressActivity list(int rows) {
        // The extra `code` is passed as `"1"`, as the personal centre passes it.
        MyAddressActivity addresses = start(MyAddressActivity.class, new Intent().putExtra("code", "1"));
        ListView list = (ListView) addresses.findViewById(R.id.lv_myaddress_list);
        waitFor(() -> list.getCount() == rows);
        return addresses;
    }

    private static View rowView(MyAddressActivity addresses, int position) {
        ListView list = (ListView) addresses.findViewById(R.id.lv_myaddress_list);
        // A null `convertView` makes the adapter build a new row each call, so the row is never
        // attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static String row(MyAddressActivity addresses, int position, int id) {
        return ((TextView) rowView(addresses, position).findViewById(id)).getText().toString();
    }

    private static void fill(AddNewAddressActivity add, String name, String phone, String street) {
        ((EditText) add.findViewById(R.id.ed_newaddress_name)).setText(name);
        ((EditText) add.findViewById(R.id.ed_newaddress_number)).setText(phone);
        ((EditText) add.findViewById(R.id.ed_newaddress_clear)).setText(street);
    }
}
