/*
 * Wraps a single DoctorInfoBean, the nested class below. That bean holds the expert's name,
 * avatar, hospital, department, job title and info text as plain mutable strings, each null until
 * its setter runs.
 */
package com.oblatia.pregnancy.data;

/**
 * An expert's page of the expert Q&A; doctor_info is what ExpertInfoDialog shows.
 */
public class ExpertPersonalBean {
    /**
     * Null until setDoctor_info is called, so a reader of getDoctor_info() must handle null before
     * asking for its fields.
     */
    private DoctorInfoBean doctor_info;

    public DoctorInfoBean getDoctor_info() {
        return doctor_info;
    }

    public void setDoctor_info(DoctorInfoBean doctor_info) {
        this.doctor_info = doctor_info;
    }

    /**
     * Static nested, so it needs no outer instance. It shares five field names with
     * ExpertQAListItemDO.DoctorInfo, adds info, and does not implement Serializable.
     */
    public static class DoctorInfoBean {
        private String name;
        private String avatar;
        private String hospital;
        private String department;
        private String job_title;
        private String info;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getJob_title() {
            return job_title;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
