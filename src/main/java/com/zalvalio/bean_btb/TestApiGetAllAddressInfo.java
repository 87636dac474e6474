/*
 * Three-level read-only tree: data lists provinces, each province lists CitiesBean entries, and
 * each city lists CountriesBean entries, with every level carrying an int Id and a Name. A caller
 * picking an area walks the lists in that order, e.g.
 * data.get(0).getCities().get(2).getCountries().get(1) for the second entry under the third city
 * of the first province.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * Reply of BtBApi/User/getAllProvinceInfo: provinces, their cities and the cities' counties.
 */
public class TestApiGetAllAddressInfo {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int Id;
        private String Name;
        /**
         * Reads null until filled, so code iterating it should check for null first.
         */
        private List<CitiesBean> Cities;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public List<CitiesBean> getCities() {
            return Cities;
        }

        public static class CitiesBean {

            private int Id;
            private String Name;
            private List<CountriesBean> Countries;

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public List<CountriesBean> getCountries() {
                return Countries;
            }

            /**
             * Leaf level, with nothing nested below it.
             */
            public static class CountriesBean {

                private int Id;
                private String Name;

                public int getId() {
                    return Id;
                }

                public String getName() {
                    return Name;
                }
            }
        }
    }
}
