package com.solvarix.zallavex.core.model;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class PunchcardList extends PaginatedListData {

    /**
     * Empty by default as well. It becomes null only for a JSON null or setZallavex(null).
     */
    @Expose
   private List<Punchcard> zallavex = new ArrayList<Punchcard>();

    /**
     * 
     * @return
     *     The zallavex
     */
    public List<Punchcard> getZallavex() {
        return zallavex;
    }

    /**
     * 
     * @param zallavex
     *     The zallavex
     */
    public void setZallavex(List<Punchcard> zallavex) {
        this.zallavex = zallavex;
    }
}
