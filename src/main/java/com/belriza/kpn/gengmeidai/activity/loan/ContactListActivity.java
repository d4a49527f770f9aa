/*
 * Reads every phone number from the system contacts once in onCreate, normalizes each number, and
 * shows name and number in a two-line list. The contacts list and the adapter rows are filled in
 * the same loop and in the same order, so a clicked position indexes straight into contacts. The
 * chosen Contact goes back to the caller as the result, and the activity closes.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.entity.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a phone contact from the address book; returns it under "contact".
 */
public class ContactListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds one entry per phone row of the contacts provider, so a person with two numbers appears
     * twice.
     */
    private final List<Contact> contacts = new ArrayList<Contact>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(true, null, "选择联系人");
        addContentView(R.layout.activity_contact_list);

        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        try {
            // A null selection returns all phone rows, sorted by display name.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // query may return null; the loop then ends at once and the empty view is shown.
            while (cursor != null && cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.name = cursor.getString(0);
                // Numbers are stored as typed, e.g. "138 0000-1111" or "+86 138…".
                String phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", "");
                // For example, "+86 138 0000-1111" loses its spaces and hyphens to become
                // "+8613800001111", then its "+86" to become "13800001111".
                contact.phone = phone.startsWith("+86") ? phone.substring(3) : phone;
                contacts.add(contact);
                Map<String, String> row = new HashMap<String, String>();
                row.put("name", contact.name);
                row.put("phone", contact.phone);
                rows.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closed in finally whether the loop finished or threw.
                cursor.close();
            }
        }

        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "phone"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(this);
        // With no contacts, the empty view takes the list's place.
        findViewById(R.id.contact_no_data).setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isIgnoreNetworkAvailable() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The index matches contacts because rows and contacts were added in the same order.
        data.putExtra("contact", contacts.get(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
