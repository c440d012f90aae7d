package data.api.remote.model;

public class AuthCodeModel {
    private String code;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
