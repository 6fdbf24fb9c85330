package com.oa.eastfirst.entity;

import java.util.List;

/** A weather radar answer: its frames. */
public class TianqiLeidaBO {
    private List<JiangyuPicBO> pics;

    public List<JiangyuPicBO> getPics() {
        return pics;
    }
}
