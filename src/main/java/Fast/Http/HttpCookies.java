/*
 * Keeps cookies as an ordered list of name/value pairs, which ConnectBase fills from a response
 * and which can be serialized with the response entity. Duplicate names are kept, and getCookies
 * returns the live list, so changes made through it show here.
 */
package Fast.Http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HttpCookies implements Serializable
{
    private List<NameValue> nameValues = null;
    public HttpCookies() {
        nameValues = new ArrayList<NameValue>();
    }

    public void clearCookies(){
        nameValues.clear();
    }

    public void addCookiesAll(List<NameValue> list){
        nameValues.addAll(list);
    }

    public void addCookies(NameValue nameValue) {
        nameValues.add(nameValue);
    }

    public List<NameValue> getCookies(){
        return nameValues;
    }

    @Override
    public String toString(){

        StringBuilder buffer = new StringBuilder();

        for (NameValue item : nameValues) {
            // Each pair ends with ';', so sid=abc and Path=/ give 'sid=abc;Path=/;', and an empty
            // list gives an empty string.
            buffer.append(item.Name).append("=").append(item.Value).append(";");
        }

        return buffer.toString();
    }

    public static class NameValue implements Serializable
    {
        public String Name = "";
        public String Value = "";

        public NameValue() {
        }

        public NameValue(String name, String value) {
            Name = name;
            Value = value;
        }
    }
}
