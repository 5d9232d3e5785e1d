package com.cybevel.cloudinstitute.ui.question;

/** The VIP's "我的" tab: the questions the user asked. */
public class MyQuestionsFragment extends AllQuestionsFragment {
    @Override
    protected String getUrl() {
        return "http://api.example/api/vipAsk/my_ask_list";
    }
}
