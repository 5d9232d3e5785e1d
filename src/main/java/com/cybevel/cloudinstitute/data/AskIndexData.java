/*
 * A server answer carrying a status code, the user's VIP and certified-teacher flags, the VIP
 * introduction path, and one page of questions.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** The answer of vip_ask_index (and of the user's own list): one page of questions. */
public class AskIndexData {
    private int code;
    private int myIsVip;
    private String vipIntroducePath;
    private int myIsCertifiedTeacher;
    private AskPage askPage;

    public int getCode() {
        return code;
    }

    public int getMyIsVip() {
        return myIsVip;
    }

    public String getVipIntroducePath() {
        return vipIntroducePath;
    }

    public int getMyIsCertifiedTeacher() {
        return myIsCertifiedTeacher;
    }

    public AskPage getAskPage() {
        return askPage;
    }

    /**
     * The paging block: the questions of page pageNumber, plus pageSize, totalPage and totalRow
     * for telling whether more pages remain.
     */
    public static class AskPage {
        private ArrayList<AskContentData> list;
        private int pageNumber;
        private int pageSize;
        private int totalPage;
        private int totalRow;

        /**
         * Returns the stored list itself, which is null if it was never filled.
         */
        public ArrayList<AskContentData> getList() {
            return list;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalRow() {
            return totalRow;
        }
    }
}
