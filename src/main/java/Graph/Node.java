package Graph;

import java.io.Serializable;

public class Node implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String attribute;

    // the last two, further attribute values, are not kept: the graphs here match on the label only
    public Node(int id, String attribute, String[] values, String[] types){
        this.id = id;
        this.attribute = attribute;
    }

    public int GetID(){
        return this.id;
    }

    public String GetAttribute(){
        return this.attribute;
    }
}
