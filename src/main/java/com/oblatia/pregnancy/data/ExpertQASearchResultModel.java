/*
 * Holds the search hits as a list of ListBean rows. Each row is a slimmer form of
 * ExpertQAListItemDO, with id, description, view count and exposure. For the doctor it reuses
 * ExpertQAListItemDO.DoctorInfo instead of a type of its own.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** The Q&A search's answer: the questions that match the keyword. */
public class ExpertQASearchResultModel implements Serializable {
    /**
     * Null until setList is called and possibly empty, so callers check for both before reading
     * rows.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** A matching question: its id, text, view count and answering doctor, and whether its row was reported. */
    public static class ListBean implements Serializable {
        private String id;
        private String description;
        private int view_num;
        /**
         * Shares the DoctorInfo type with the list items, so the same doctor object can sit in a
         * search row and in a list item without copying field by field.
         */
        private ExpertQAListItemDO.DoctorInfo doctor_info;
        private boolean exposure;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getView_num() {
            return view_num;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public ExpertQAListItemDO.DoctorInfo getDoctor_info() {
            return doctor_info;
        }

        public void setDoctor_info(ExpertQAListItemDO.DoctorInfo doctor_info) {
            this.doctor_info = doctor_info;
        }

        public boolean isExposure() {
            return exposure;
        }

        public void setExposure(boolean exposure) {
            this.exposure = exposure;
        }
    }
}
