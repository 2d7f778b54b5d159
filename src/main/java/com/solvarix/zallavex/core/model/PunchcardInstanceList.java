package com.solvarix.zallavex.core.model;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class PunchcardInstanceList extends PaginatedListData {

    /**
     * Starts empty, so a reply lacking "zallavex" gives an empty list. An explicit JSON null
     * gives null.
     */
    @Expose
   private List<PunchcardInstance> zallavex = new ArrayList<PunchcardInstance>();

    /**
     * 
     * @return
     *     The zallavex
     */
    public List<PunchcardInstance> getZallavex() {
        return zallavex;
    }

    /**
     * 
     * @param zallavex
     *     The zallavex
     */
    public void setZallavex(List<PunchcardInstance> zallavex) {
        this.zallavex = zallavex;
    }
}
