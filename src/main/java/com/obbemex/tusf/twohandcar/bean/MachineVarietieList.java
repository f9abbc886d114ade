/*
 * Mirrors the response's nested JSON: code and msg at the top, then result, which holds
 * machineVarietieList, where each entry has a uuid, a name and a brandList. Each class has an
 * implicit public no-argument constructor and a getter and setter for every field, which a
 * bean-style JSON parser needs to create and fill it. The nested classes are static, so the parser
 * can create them without an outer instance.
 */
package com.obbemex.tusf.twohandcar.bean;

import java.util.List;

/**
 * 品种列表接口的整个应答（fastjson 解析）：每个品种带它的品牌
 */
public class MachineVarietieList {
    /**
     * code and msg are kept exactly as sent; nothing in this class checks them.
     */
    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Wraps the list under the result key, so the JSON must be {"result": {"machineVarietieList":
     * [...]}}.
     */
    public static class ResultBean {
        private List<MachineVarietieListBean> machineVarietieList;

        public List<MachineVarietieListBean> getMachineVarietieList() {
            return machineVarietieList;
        }

        public void setMachineVarietieList(List<MachineVarietieListBean> machineVarietieList) {
            this.machineVarietieList = machineVarietieList;
        }

        /**
         * One variety together with the brands listed under it.
         */
        public static class MachineVarietieListBean {
            private String uuid;
            private String name;
            /**
             * Its element type is the sibling class ResultBean.Brand, not a class nested inside
             * this bean.
             */
            private List<Brand> brandList;

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<Brand> getBrandList() {
                return brandList;
            }

            public void setBrandList(List<Brand> brandList) {
                this.brandList = brandList;
            }
        }

        /**
         * One brand: only its uuid and name.
         */
        public static class Brand {
            private String uuid;
            private String name;

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
