// Stand-in for the old Tencent COS v4 upload SDK (not served by any registry): hears how an upload goes:
// a(request, sent, total) progress, a(request, result) canceled, b succeeded, c failed.
package com.tencent.cos.task.a;

import com.tencent.cos.a.a;
import com.tencent.cos.a.b;

public interface e {

    void a(a request, long sent, long total);

    void a(a request, b result);

    void b(a request, b result);

    void c(a request, b result);
}
