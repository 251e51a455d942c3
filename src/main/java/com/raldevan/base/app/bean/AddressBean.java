/*
 * Three nested levels mirror the province, city and district tree. All fields lack setters and are
 * filled reflectively. Only the top level implements IPickerViewData, so only provinces supply
 * picker text through getPickerViewText.
 */
package com.raldevan.base.app.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Province, with its cities and their districts, as read from the citydata.json asset.
 */
public class AddressBean implements IPickerViewData {
    private String name;
    private List<ChildrenBeanX> children;

    public String getName() {
        return name;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    /**
     * Text the picker shows for this province.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * One city and its districts.
     */
    public static class ChildrenBeanX {
        private String name;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * One district, holding only a name.
         */
        public static class ChildrenBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
