/*
 * Shows an admit card by copying student and exam-centre values from static Config fields into
 * text views. When an image URL is set, it also loads that image with Picasso. The views are
 * filled only in onCreateView, so Config values that change later appear only when the view is
 * created again.
 */
package root.cbse_ecl_app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import root.cbse_ecl_app.R;
import root.cbse_ecl_app.model.StudentInfoModel;
import root.cbse_ecl_app.utils.Config;

public class FragmentAdmitCard extends Fragment  {
 Bitmap mIcon11 = null;
    StudentInfoModel studentInfoModel;
    String urls[];
    private TextView classname,name,centerName,city,centerno,state,district,rollno;
    private ImageView imageSchool;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_one, container, false);

        classname=v.findViewById(R.id.classname);
        name=v.findViewById(R.id.studentName);
        centerName=v.findViewById(R.id.centername);
        city=v.findViewById(R.id.city);
        centerno=v.findViewById(R.id.centerno);
        imageSchool=v.findViewById(R.id.schoolImage);
        state=v.findViewById(R.id.state);
        district=v.findViewById(R.id.district);
        rollno=v.findViewById(R.id.rollno);

        // Appends "th" to the class, so "10" shows as "10th".
        classname.setText(Config.CLASSNAME+"th");
        name.setText(Config.NAME);
        centerName.setText(Config.ABBRNAME);
        // Joins the four address lines with commas and no spaces; an empty line still keeps its
        // comma, e.g. "A", "B", "", "C" gives "A,B,,C".
        city.setText(Config.ADDLINE1+","+Config.ADDLINE2+","+Config.ADDLINE3+","+Config.ADDLINE4);
        state.setText(Config.STATE);
        district.setText(Config.DISTRICT);
        rollno.setText(Config.ROLLNO);
        centerno.setText(Config.CENTER_SCL_CODE);

        // A null, empty or whitespace-only URL skips loading and leaves the image view as the
        // layout defines it.
        boolean isImageUrl=false;
        if(Config.IMAGEURL!=null&&Config.IMAGEURL.trim().length()!=0)
            isImageUrl=true;
        // Picasso resizes the decoded image to 600 by 300 pixels before placing it in the view.
        if(isImageUrl)
            Picasso.with(getActivity())
                    .load(Config.IMAGEURL)
                    .resize(600,300)
                    .into(imageSchool);


        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


  }
