// Stand-in for the Sud game SDK wrapper (tech.sud.mgp), which no registry here serves: the answer to a game's request.
package tech.sud.mgp.SudMGPWrapper.state;

public class MGStateResponse {
    public int ret_code;
    public String ret_msg = "";
}
