/*
 * Keeps a process-wide keyword list, fetched by updateWords, and masks each keyword in a text
 * through filtString. The list starts empty, so filtString returns texts unchanged until the first
 * successful fetch.
 */
package cn.ralvefen.cranemachine.utils.helper;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.GetKeywordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Masks the server's filtered words in chat texts, one '*' per character.
 */
public class WordFilter {

    private static final WordFilter sInstance = new WordFilter();

    private List<String> mWords = new ArrayList<>();

    public static WordFilter get() {
        return sInstance;
    }

    public void updateWords() {
        CommonProto.get().get_keyword(new HttpProtocol.Callback<GetKeywordBean>() {
            @Override
            public void onSuccess(GetKeywordBean bean) {
                // A null data list is ignored, so mWords keeps its previous list and is never set
                // to null.
                if (bean.data != null) {
                    mWords = bean.data;
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
            }
        });
    }

    public String filtString(String text) {
        for (String word : mWords) {
            if (!word.isEmpty()) {
                // Builds a run of '*' as long as the word, so a two-character word becomes "**".
                // Empty words are skipped above, because String.replace with an empty target would
                // insert the replacement between every character.
                text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        return text;
    }
}
