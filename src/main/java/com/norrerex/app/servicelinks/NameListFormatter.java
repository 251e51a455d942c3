/*
 * Maps inventor or applicant beans to their names in list order, joins the names with semicolons
 * and passes the result through CommonUtils.trimOrDefault.
 */
package com.norrerex.app.servicelinks;

import android.text.TextUtils;

import com.norrerex.app.bean.PatentDetail;
import com.raldevan.base.app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Joins people's names into one line, e.g. "张三;李四"; an empty or missing list gives the
 * usual placeholder.
 */
public class NameListFormatter {

    public static String formatInventors(List<PatentDetail.InventorBean> inventors) {
        return format(names(inventors, PatentDetail.InventorBean::getName));
    }

    public static String formatApplicants(List<PatentDetail.ApplicantBean> applicants) {
        return format(names(applicants, PatentDetail.ApplicantBean::getName));
    }

    public static String format(List<String> names) {
        // A null list becomes an empty string before trimOrDefault; the names ["A", "B", "C"] give
        // "A;B;C".
        return CommonUtils.trimOrDefault(names == null ? "" : TextUtils.join(";", names));
    }

    private static <T> List<String> names(List<T> beans, Function<T, String> name) {
        List<String> names = new ArrayList<>();
        // A null bean list yields an empty name list, which format joins to an empty string.
        if (beans != null) {
            for (T bean : beans) {
                names.add(name.apply(bean));
            }
        }
        return names;
    }
}
