/*
 * Plain bean for one student's exam-centre record. Every value, coordinates included, is kept as a
 * String, starts as null, and is stored and returned as given, with no checks or conversion.
 */
package root.cbse_ecl_app.model;

public class StudentInfoModel {

    /**
     * Of these fields, addLine5, affNo and region have setters only, so values stored there cannot
     * be read back through this class; every other field has a matching getter and setter.
     */
    private String latitude, longitude, abbrName, addLine1, addLine2, addLine3, addLine4, addLine5, centerCode, district, rollno, schoolCode, image, name, studclass, state, affNo, region;

    /**
     * Latitude and longitude are strings here, so a caller that needs numbers must parse them and
     * handle null or malformed text itself.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAbbrName() {
        return abbrName;
    }

    public void setAbbrName(String abbrName) {
        this.abbrName = abbrName;
    }

    public String getAddLine1() {
        return addLine1;
    }

    public void setAddLine1(String addLine1) {
        this.addLine1 = addLine1;
    }

    public String getAddLine2() {
        return addLine2;
    }

    public void setAddLine2(String addLine2) {
        this.addLine2 = addLine2;
    }

    public String getAddLine3() {
        return addLine3;
    }

    public void setAddLine3(String addLine3) {
        this.addLine3 = addLine3;
    }

    public String getAddLine4() {
        return addLine4;
    }

    public void setAddLine4(String addLine4) {
        this.addLine4 = addLine4;
    }

    public void setAddLine5(String addLine5) {
        this.addLine5 = addLine5;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * The roll number is kept as text, so leading zeros survive.
     */
    public String getRollno() {
        return rollno;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    /**
     * Image holds whatever text it is given; nothing here builds a URL or checks its format.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The class is also free text; no range or format is enforced.
     */
    public String getStudclass() {
        return studclass;
    }

    public void setStudclass(String studclass) {
        this.studclass = studclass;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAffNo(String affNo) {
        this.affNo = affNo;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
