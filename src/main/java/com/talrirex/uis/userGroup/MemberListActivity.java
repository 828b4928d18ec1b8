/*
 * Takes the Group passed under "group" through Parcels and titles the screen with its name. It
 * lists each member's name in the order getMembers returns them.
 */
package com.talrirex.uis.userGroup;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrirex.uis.ActionBarUtils;
import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.userGroup.models.Group;

import org.parceler.Parcels;

/** Lists the members of the group in the "group" extra. */
public class MemberListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_list_activity);
        // showUp true shows the up arrow, which BaseActivity turns into back.
        ActionBarUtils.setActionBar(this, true);
        updateActionBar();
        Group group = Parcels.unwrap(getIntent().getParcelableExtra("group"));
        setTitle(group.getGroupName());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Group.Member member : group.getMembers()) {
            adapter.add(member.getName());
        }
        ListView members = findViewById(R.id.member_list);
        members.setAdapter(adapter);
    }
}
