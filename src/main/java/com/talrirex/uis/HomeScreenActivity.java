/*
 * Shows the names of the students stored in Realm and opens a student's profile on tap, passing
 * that Student wrapped by Parcels under "Student_PARCEL_KEY". On resume, if App.needToUpdateHome
 * is set, it runs SyncUser, which replaces the stored students, and then reloads the list. On
 * failure it shows the error's title and summary.
 */
package com.talrirex.uis;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrirex.uis.api.SyncUser;
import com.talrirex.uis.modals.Student;
import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.rpc.ResponseError;
import com.talrirex.uis.userProfile.StudentDetailViewActivity;

import org.parceler.Parcels;

import java.util.List;

/** Lists the signed-in user's students; one opens the student's profile. */
public class HomeScreenActivity extends BaseActivity {
    private ListView studentList;
    private List<Student> students;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        ActionBarUtils.setActionBar(this, false);
        updateActionBar();
        setTitle(getString(R.string.app_name));
        studentList = findViewById(R.id.student_list);
        studentList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, StudentDetailViewActivity.class);
            // The position indexes the students field because showStudents fills the adapter from
            // that same list, in the same order.
            intent.putExtra("Student_PARCEL_KEY", Parcels.wrap(Student.class, students.get(position)));
            startActivity(intent);
        });
        showStudents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App.needToUpdateHome) {
            // Cleared before the sync starts, so a second resume while the sync runs does not
            // start another; a failed sync is not retried until the flag is set again.
            App.needToUpdateHome = false;
            showProgressWheel();
            new SyncUser(this, new RPCRequest.OnResponseListener<Object>() {
                @Override
                public void onSuccessResponse(RPCRequest request, Object response) {
                    hideProgressWheel(false);
                    showStudents();
                }

                @Override
                public void onErrorResponse(RPCRequest request, ResponseError error) {
                    hideProgressWheel(false);
                    showAlert(error.getErrorSummary(), error.getErrorTitle());
                }
            }).fire();
        }
    }

    private void showStudents() {
        // Re-read from Realm each time, so after SyncUser this holds the server's students.
        students = Student.getAll();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Student student : students) {
            adapter.add(student.getName());
        }
        studentList.setAdapter(adapter);
    }
}
