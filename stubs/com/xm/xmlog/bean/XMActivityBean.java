// Stand-in for the XM log SDK (closed, not served): an activity log record; the builder keeps what it is given.
package com.xm.xmlog.bean;

public class XMActivityBean {
    private String actentryid;
    private String entrytype;
    private String actid;
    private String subactid;
    private String materialid;
    private String type;

    public String getActentryid() {
        return actentryid;
    }

    public String getSubactid() {
        return subactid;
    }

    public String getType() {
        return type;
    }

    public static final class Builder {
        private final XMActivityBean bean = new XMActivityBean();

        public Builder setActentryid(String actentryid) {
            bean.actentryid = actentryid;
            return this;
        }

        public Builder setEntrytype(String entrytype) {
            bean.entrytype = entrytype;
            return this;
        }

        public Builder setActid(String actid) {
            bean.actid = actid;
            return this;
        }

        public Builder setSubactid(String subactid) {
            bean.subactid = subactid;
            return this;
        }

        public Builder setMaterialid(String materialid) {
            bean.materialid = materialid;
            return this;
        }

        public Builder setType(String type) {
            bean.type = type;
            return this;
        }

        public XMActivityBean build() {
            XMActivityBean built = new XMActivityBean();
            built.actentryid = bean.actentryid;
            built.entrytype = bean.entrytype;
            built.actid = bean.actid;
            built.subactid = bean.subactid;
            built.materialid = bean.materialid;
            built.type = bean.type;
            return built;
        }
    }
}
