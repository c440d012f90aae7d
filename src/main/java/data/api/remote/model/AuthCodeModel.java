package data.api.remote.model;

public class AuthCodeModel {
    private String code;

    public void setCode(String code) { this.code = code; }
}
